/*
 * Loads the shopping cart for a given user id while a FourthView is attached, then passes the
 * active items to the view, along with the expired items when there are any.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.ShoppingCartList;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.FourthView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FourthPresenter extends PullToRefreshVolleyPresenter {

	protected FourthView mFourthView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof FourthView) {
			mFourthView = (FourthView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mFourthView != null) {
			mFourthView = null;
		}
	}

	public void getShoppingCartList(String userid) {
		if (mFourthView != null ) {

		Map<String, String> params = API.getUserTokenMap();
			// The caller supplies the user id here, whereas the other presenters read it from API.
			params.put("userId", userid);
			ZmVolley.request(new ZmStringRequest("https://api.example/f/ywgGoodsCart/goodsCarList", params, new VolleyDatasListener<ShoppingCartList>(mFourthView, "购物车", ShoppingCartList.class) {
				@Override
				public void onDatasResponse(List<ShoppingCartList> datas) {
					if (mFourthView != null) {
						// Reads only the first parsed ShoppingCartList: its list field holds the
						// cart items, and its sxList field is forwarded as the failure list only
						// when it is non-empty.
						mFourthView.setShoppingCartList(datas.get(0).list);
						if(datas.get(0).sxList.size()>0){
							mFourthView.setShoppingCartFailureList(datas.get(0).sxList);
						}
					}
				}
			}, new VolleyErrorListener(mFourthView, "购物车")), mFourthView.getRequestTag());
		}
	}


}
