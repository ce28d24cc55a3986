/*
 * Presenter for the main screen. It extends CityListPresenter and keeps its own MainView reference
 * next to the parent's view handling. It loads the app version config into an AppVersion for the
 * view and fetches the unread-message and cart counts for logged-in users. attach and detach call
 * the parent first, so both presenters see the same view lifecycle.
 */
package cn.melvirio.amusehouse.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.bean.AppVersion;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.MyAppVersion;
import cn.melvirio.amusehouse.bean.UnreadMsgData;
import cn.melvirio.amusehouse.constant.Constant;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.MainView;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MainPresenter extends CityListPresenter {

	protected MainView mMainView;

	/**
	 * The context is only passed on to CityListPresenter.
	 */
	public MainPresenter(Context mContext) {
		super(mContext);
	}

	@Override
	public void onAttach(IBaseView iView) {
		// The parent is attached first, so its own view reference is set even when the view is not
		// a MainView.
		super.onAttach(iView);
		if (iView instanceof MainView) {
			this.mMainView = (MainView) iView;
		}
	}

	@Override
	public void onDetach() {
		// Detaching the parent too stops its requests from reaching a discarded view.
		super.onDetach();
		if (mMainView != null) {
			mMainView = null;
		}
	}

	//获取版本号
	@Override
	public void getVersion(String url) {
		if (mMainView != null) {
			// Only the token fields are sent. The server returns the version config as a list
			// whose first element is used.
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgSysConfig/configDetail", params, new VolleyDatasListener<MyAppVersion>(mMainView, "版本更新", MyAppVersion.class) {
						@Override
						public void onDatasResponse(List<MyAppVersion> datas) {
							if (datas != null && datas.size() > 0) {
								 MyAppVersion data = datas.get(0);
								AppVersion version = new AppVersion();
								version.AndroidTitle = data.androidtitle;
								version.AndroidContents = data.androidcontents;
								// The version text is parsed as an integer, and any parse failure
								// falls back to 1. For example, "12" gives 12, while "abc" or null
								// gives 1.
								try {
									version.AndroidVersion = Integer.parseInt(data.androidversion);
								} catch (Exception e) {
									version.AndroidVersion = 1;
								}
								// Only the exact text "1" marks the update as required. Any other
								// value, including null, gives false.
								version.AndroidIsUpdate = TextUtils.equals(data.androidisupdate, "1");
								// The file path from the server is relative and is prefixed with
								// the API host to form the download address.
								version.AndroidFilePath = "https://api.shop.example" + data.androidfilepath;
								version.AndroidUpdTime = data.androidupdtime;
								mMainView.setVersion(version);
							}
						}
					},new VolleyErrorListener(mMainView, "版本更新")),mMainView.getRequestTag());
		}
	}

	// 获取未读消息,并且跟新购物车数量
	public void getUnreadMsgData() {
		if (mMainView != null) {
			// Logged-out users skip the request. The view is given null unread data instead.
			if (API.isLogin()) {
				Map<String, String> params = API.getUserTokenMap();
				params.put("userId",API.getUserId());
				ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgUser/msgAndCartCount", params, new VolleyDatasListener<UnreadMsgData>(mMainView, "未读消息", UnreadMsgData.class) {
							@Override
							public void onDatasResponse(List<UnreadMsgData> datas) {
								if (datas != null && datas.size() > 0 && mMainView != null) {
									mMainView.setUnreadMsgData(datas.get(0));
									// The cart count is also kept as text in Constant.quantity, so
									// 5 becomes "5", before the view's badge is updated.
									Constant.quantity = datas.get(0).goodsCartCount + "";
									mMainView.setCartCount(datas.get(0).goodsCartCount);
								}
							}
						}, new VolleyErrorListener(mMainView, "未读消息")),
						mMainView.getRequestTag());
			} else {
				mMainView.setUnreadMsgData(null);
			}
		}
	}

	// 获取购物车数量
	public void getCartCount() {
		if (mMainView != null) {
			if (API.isLogin()) {
				ZmVolley.request(new ZmStringRequest(null, null, new VolleySuccessListener(mMainView, "购物车数量") {
					@Override
					public void onSuccessResponse(String response) {
					}
				}, new VolleyErrorListener(mMainView, "购物车数量") {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
					}
				}), mMainView.getRequestTag());
			} else {
				// Logged-out users get a cart count of 0 without a request.
				mMainView.setCartCount(0);
			}
		}
	}
}
