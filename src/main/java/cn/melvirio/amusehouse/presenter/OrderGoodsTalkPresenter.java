/*
 * Fetches an existing evaluation for an order item and submits a new one, for a view implementing
 * OrderGoodsTalkView that is held between onAttach and onDetach. Each call starts from the user's
 * token map with userId and is queued under the view's request tag. Results go back to the view,
 * and both calls are skipped when no view is attached.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.OrderGoodsTalkBean;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.OrderGoodsTalkView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 订单商品评论P层
 */
public class OrderGoodsTalkPresenter extends BasePresenter {
	/**
	 * Set by onAttach only for an OrderGoodsTalkView and cleared by onDetach; both request methods
	 * require it to be non-null.
	 */
	private OrderGoodsTalkView mOrderGoodsTalkView;
	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof OrderGoodsTalkView) {
			mOrderGoodsTalkView = (OrderGoodsTalkView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mOrderGoodsTalkView != null) {
			mOrderGoodsTalkView = null;
		}
	}

	/**
	 * 获取订单商品的评价
	 */
	public void getOrderGoodsTalk(String order_id,String goods_id) {
		if (mOrderGoodsTalkView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId", API.getUserId());
			// order_id is sent as itemId and goods_id as evaluateId.
			params.put("itemId", order_id);
			params.put("evaluateId", goods_id);
			ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgOrder/evaluateDetail", params,
					new VolleyDatasListener<OrderGoodsTalkBean>(mOrderGoodsTalkView, "订单商品评价", OrderGoodsTalkBean.class) {
						
						@Override
						public void onDatasResponse(List<OrderGoodsTalkBean> datas) {
							// Only the first record is shown; an empty or null list shows nothing.
							if (datas != null && datas.size() > 0) {
								mOrderGoodsTalkView.setaddordenter(datas.get(0));

							}
						}
					},
					new VolleyErrorListener(mOrderGoodsTalkView, "订单商品评价"));
			ZmVolley.request(request, mOrderGoodsTalkView.getRequestTag());
		}
	}
	/**
	 * Posts the evaluation text and image path for goods_id; success calls
	 * addOrderGoodsTalkSuccess, and failure gives the error listener a fixed fallback message.
	 */
	public  void addOrderGoodsTalk(String order_id,String goods_id,String content,String imagePath){
		if (mOrderGoodsTalkView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId", API.getUserId());
			params.put("itemId", goods_id);
			params.put("evaluate", content);
			params.put("image", imagePath);
			ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgOrder/addEvaluate", params,
					new VolleySuccessListener(mOrderGoodsTalkView, "评价商品", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mOrderGoodsTalkView.addOrderGoodsTalkSuccess();
						}
					},
					new VolleyErrorListener(mOrderGoodsTalkView, "评价商品", "评价商品失败，请稍后再试！"));
			ZmVolley.request(request, mOrderGoodsTalkView.getRequestTag());
		}
	}
}
