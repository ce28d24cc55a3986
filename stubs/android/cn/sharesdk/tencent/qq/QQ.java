// Stand-in for MobTech ShareSDK (closed source, not rebuilt): the platform name of cn.sharesdk.tencent.qq.QQ.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
