// Stand-in for the Baidu location SDK (closed source, not rebuilt): com.baidu.location.LocationClient.
// There is no fix unless one was set with LocationClient.setLocation(BDLocation); then start() and
// requestLocation() deliver it to the registered listeners on the main thread. Otherwise nothing happens.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation sLocation;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** 测试或试用时设置定位结果；null 表示无定位 */
    public static void setLocation(BDLocation location) {
        sLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        final BDLocation location = sLocation;
        if (location == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void requestOfflineLocation() {
        requestLocation();
    }
}
