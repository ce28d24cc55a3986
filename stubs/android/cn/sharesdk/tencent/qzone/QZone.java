// Stand-in for MobTech ShareSDK (closed source, not rebuilt): the platform name of cn.sharesdk.tencent.qzone.QZone.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
