/*
 * Static helpers that drive ShareSDK for third-party login, logout and sharing to QQ, QZone,
 * WeChat chats and WeChat Moments. Each method looks up the Platform by name, attaches the
 * caller's PlatformActionListener and starts the action; results arrive only through that
 * listener, for example MyPlatformActionListener. Share methods first check the required fields
 * and return silently, with no callback, when any is missing. They then fill a ShareParams in
 * which an image URL wins over a local path, and a local path wins over Bitmap data.
 */
package cn.melvirio.amusehouse.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 微信、QQ等第三方分享、登录
 * */
public final class ShareSdkUtils {

	/**
	 * 第三方授权登录
	 * 
	 * @param name
	 *            :QQ.NAME、Wechat.NAME、SinaWeibo.NAME等
	 * @param platformActionListener
	 *            :回调函数
	 * */
	public static void thirdLogin(String name, PlatformActionListener platformActionListener) {
		// An empty or null name does nothing, and the listener is never called.
		if (!TextUtils.isEmpty(name)) {
			Platform platform = ShareSDK.getPlatform(name);
			// 如果已经授权，先取消授权
			if (platform.isAuthValid()) {
				platform.removeAccount(true);
			}
			// false使用SSO授权，ture使用网页授权
			platform.SSOSetting(false);
			platform.setPlatformActionListener(platformActionListener);
			// Requesting user info starts the authorization. Its outcome arrives with action
			// ACTION_USER_INFOR, which MyPlatformActionListener reports as authorization.
			platform.showUser(null);
		}
	}

	/**
	 * 第三方退出授权
	 * 
	 * @param name
	 *            :QQ.NAME、Wechat.NAME、SinaWeibo.NAME等
	 * */
	public static void thirdLogout(String name) {
		if (!TextUtils.isEmpty(name)) {
			Platform platform = ShareSDK.getPlatform(name);
			if (platform.isAuthValid()) {
				platform.removeAccount(true);
			}
		}
		// This sits outside the name check, so it runs on every call, even when name is empty.
		ShareSDK.removeCookieOnAuthorize(true);
	}

	/**
	 * QQ分享
	 */
	public static void shareToQQ(String title, String titleUrl, String text, String imageUrl, String imagePath,
			PlatformActionListener platformActionListener) {
		// Title, title URL, text and at least one image source are required. For example, an empty
		// imageUrl with a non-empty imagePath passes, while both empty returns.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(titleUrl) || TextUtils.isEmpty(text)
				|| (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath))) {
			return;
		}
		ShareParams sp = new ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		// When both are given, only imageUrl is set and imagePath is ignored.
		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		} else if (!TextUtils.isEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		}
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(platformActionListener);
		qq.share(sp);
	}

	/**
	 * QQ空间分享
	 */
	public static void shareToQzone(String title, String titleUrl, String text, String imageUrl, String imagePath,
			String site, String siteUrl, PlatformActionListener platformActionListener) {
		// Same rules as shareToQQ, plus site and siteUrl must be non-empty.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(titleUrl) || TextUtils.isEmpty(text)
				|| TextUtils.isEmpty(site) || TextUtils.isEmpty(siteUrl)
				|| (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath))) {
			return;
		}
		ShareParams sp = new ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		} else if (!TextUtils.isEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		}
		sp.setSite(site);
		sp.setSiteUrl(siteUrl);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(platformActionListener);
		qzone.share(sp);
	}

	/**
	 * 微信分享
	 */
	public static void shareToWx(String title, String text, String imageUrl, String imagePath, Bitmap imageData,
			String url, PlatformActionListener platformActionListener) {
		// A Bitmap counts as a third image source here; the image check fails only when all three
		// are absent.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text) || TextUtils.isEmpty(url) || (TextUtils.isEmpty(imageUrl)
				&& TextUtils.isEmpty(imagePath) && null == imageData)) {
			return;
		}
		ShareParams sp = new ShareParams();
		// Shared as a web page, so url is the page the share points to.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(text);
		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		} else if (!TextUtils.isEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		} else if (null != imageData) {
			sp.setImageData(imageData);
		}
		sp.setUrl(url);
		Platform wx = ShareSDK.getPlatform(Wechat.NAME);
		wx.setPlatformActionListener(platformActionListener);
		wx.share(sp);

	}

	/**
	 * 微信朋友圈分享
	 */
	public static void shareToWzone(String title, String imageUrl, String imagePath, Bitmap imageData, String url,
			PlatformActionListener platformActionListener) {
		// Moments takes no text argument; only title, url and one image source are checked and
		// set.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)
				|| (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath) && null == imageData)) {
			return;
		}
		ShareParams sp = new ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		} else if (!TextUtils.isEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		} else if (null != imageData) {
			sp.setImageData(imageData);
		}
		sp.setUrl(url);
		Platform wzone = ShareSDK.getPlatform(WechatMoments.NAME);
		wzone.setPlatformActionListener(platformActionListener);
		wzone.share(sp);
	}
}
