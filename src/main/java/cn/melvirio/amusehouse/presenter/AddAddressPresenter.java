/*
 * Presenter for saving and deleting shipping addresses, extending RegionPresenter for the
 * province, city and district lookups. The view is kept in onAttach only if it implements
 * AddAddressView and is cleared in onDetach, and each request method does nothing while no such
 * view is attached. Both requests show a loading message, send userId with their fields, are
 * tagged with the view's request tag, and report through a success or data listener paired with
 * VolleyErrorListener.
 */
package cn.melvirio.amusehouse.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.AddAddressView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 新增/编辑/删除收货地址P层
 */
public class AddAddressPresenter extends RegionPresenter {

	protected AddAddressView mAddAddressView;

	public AddAddressPresenter(Context mContext) {
		super(mContext);
	}

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof AddAddressView) {
			mAddAddressView = (AddAddressView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mAddAddressView != null) {
			mAddAddressView = null;
		}
	}

	/**
	 * 保存地址，id为空时新增
	 */
	public void saveAddress(final String id, final String province, final String city, final String country,
							final String shren, final String shdh, final String shdz, String defaultFlag) {
		if (mAddAddressView != null) {
			mAddAddressView.showLoading("正在保存地址...");
			Map<String, String> params = API.getUserTokenMap();
			// userId is put again because getUserTokenMap adds it only for logged-in users.
			params.put("userId", API.getUserId());
			if (!TextUtils.isEmpty(id)) {
				params.put("id", id);
			}
			params.put("province", province);
			params.put("city", city);
			params.put("country", country);
			params.put("shren", shren);
			params.put("shdh", shdh);
			params.put("shdz", shdz);
			// The flag is passed through as given; the address screen sends "1" or "0".
			params.put("defaultFlag", defaultFlag);
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgAddr/saveAddr", params,
					new VolleyDatasListener<MyAddressList>(mAddAddressView, "保存地址", 3, MyAddressList.class) {
						@Override
						public void onDatasResponse(List<MyAddressList> datas) {
							// The view may have detached while the request was in flight, so it is
							// checked again.
							if (mAddAddressView != null) {
								// The id comes from the first returned item. If the response lists
								// none, the id passed in is kept, and for a new address from the
								// address screen that id is null.
								mAddAddressView.addAddressSuccess(datas.size() > 0 ? datas.get(0).id : id,
										province, city, country, shren, shdh, shdz);
							}
						}
					}, new VolleyErrorListener(mAddAddressView, "保存地址", "保存地址失败，请稍后再试！")),
					mAddAddressView.getRequestTag());
		}
	}

	/**
	 * Deletes by id. Only success is reported, and the response body is not read.
	 */
	public void delAddress(String id) {
		if (mAddAddressView != null) {
			mAddAddressView.showLoading("正在删除地址...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId", API.getUserId());
			params.put("id", id);
			ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgAddr/delAddr", params,
					new VolleySuccessListener(mAddAddressView, "删除地址", 3) {
						@Override
						public void onSuccessResponse(String response) {
							if (mAddAddressView != null) {
								// As in saving, the view may have gone during the request.
								mAddAddressView.delAddressSuccess();
							}
						}
					}, new VolleyErrorListener(mAddAddressView, "删除地址", "删除地址失败，请稍后再试！")),
					mAddAddressView.getRequestTag());
		}
	}
}
