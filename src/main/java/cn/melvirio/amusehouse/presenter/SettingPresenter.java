/*
 * Replaces the inherited version check with a request to the system config endpoint and maps the
 * reply into the framework's AppVersion for a view implementing SettingView. The view is tracked
 * alongside the base VersionPresenter's own attach and detach handling. Only the first returned
 * record is used, and the version number and update flag are converted from strings.
 */
package cn.melvirio.amusehouse.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.bean.AppVersion;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.VersionPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.MyAppVersion;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.SettingView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 系统设置的P层
 */
public class SettingPresenter extends VersionPresenter {

	/**
	 * Set after the base presenter's onAttach and cleared after its onDetach.
	 */
	protected SettingView mSettingView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof SettingView) {
			mSettingView = (SettingView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mSettingView != null) {
			mSettingView = null;
		}
	}

	/**
	 * 获取版本更新信息
	 */
	@Override
	public void getVersion(String url) {
		if (mSettingView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgSysConfig/configDetail", params,
					new VolleyDatasListener<MyAppVersion>(mSettingView, "版本更新", MyAppVersion.class) {
						@Override
						public void onDatasResponse(List<MyAppVersion> datas) {
							if (datas != null && datas.size() > 0) {
								MyAppVersion data = datas.get(0);
								AppVersion version = new AppVersion();
								version.AndroidTitle = data.androidtitle;
								version.AndroidContents = data.androidcontents;
								try {
									// A numeric string such as "12" gives 12; null or a
									// non-integer such as "1.2" throws and falls back to 1.
									version.AndroidVersion = Integer.parseInt(data.androidversion);
								} catch (Exception e) {
									version.AndroidVersion = 1;
								}
								// Only the exact string "1" marks an update; null or any other
								// value gives false.
								version.AndroidIsUpdate = TextUtils.equals(data.androidisupdate, "1");
								// The returned path is appended directly to the fixed host, so it
								// needs its own leading slash to form a valid address.
								version.AndroidFilePath = "https://api.shop.example" + data.androidfilepath;
								version.AndroidUpdTime = data.androidupdtime;
								mSettingView.setVersion(version);
							}
						}
					},
					new VolleyErrorListener(mSettingView, "版本更新"));
			ZmVolley.request(request, mSettingView.getRequestTag());
		}
	}
}
