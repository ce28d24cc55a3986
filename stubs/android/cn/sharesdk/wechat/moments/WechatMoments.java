// Stand-in for MobTech ShareSDK (closed source, not rebuilt): the platform name of cn.sharesdk.wechat.moments.WechatMoments.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
