// Stand-in for the Baidu location SDK (closed source, not rebuilt): com.baidu.location.BDLocationListener.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
