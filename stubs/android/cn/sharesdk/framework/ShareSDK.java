// Stand-in for MobTech ShareSDK (closed source, not rebuilt): cn.sharesdk.framework.ShareSDK.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform();
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
