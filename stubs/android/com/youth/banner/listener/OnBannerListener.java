// Stand-in for youth5201314/banner 1.4.x: com.youth.banner.listener.OnBannerListener.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position：图片列表中的真实下标（从 0 开始） */
    void OnBannerClick(int position);
}
