// Stand-in for MobTech ShareSDK (closed source, not rebuilt): the platform name of cn.sharesdk.wechat.friends.Wechat.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
