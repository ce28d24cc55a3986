/*
 * Loads the goods category list for a view implementing SecondView, which is held between onAttach
 * and onDetach. The request carries only the user's token map and is queued under the view's
 * request tag. The parsed list is handed to the view unchanged.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.GoodsCategoryList;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.SecondView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 第二页 商品分类P层
 */
public class SecondPresenter extends BasePresenter {

	/**
	 * Cleared by onDetach, so the callback checks it again before delivering data.
	 */
	protected SecondView mSecondView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof SecondView) {
			mSecondView = (SecondView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mSecondView != null) {
			mSecondView = null;
		}
	}

	/**
	 * 获取商品分类
	 */
	public void getGoodsCategoryList() {
		if (mSecondView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// No userId is added; the token map alone is sent.
			ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgGoodsClass/goodsClassList", params,
					new VolleyDatasListener<GoodsCategoryList>(mSecondView, "商品分类", GoodsCategoryList.class) {

						@Override
						public void onDatasResponse(List<GoodsCategoryList> datas) {
							if (mSecondView != null) {
								mSecondView.setGoodsCategoryList(datas);
							}
						}
					},
					new VolleyErrorListener(mSecondView, "商品分类"));
			ZmVolley.request(request, mSecondView.getRequestTag());
		}
	}
}
