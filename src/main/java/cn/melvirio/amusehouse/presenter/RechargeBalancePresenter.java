/*
 * Loads the selectable recharge amounts and starts a balance recharge, for a view implementing
 * RechargeBalanceView held between onAttach and onDetach. The amount list is passed to the view
 * whole. A recharge shows a loading state and sends the amount, points and pay type. It then wraps
 * the first returned string in a PayOrder and passes it back with the pay type.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.PayOrder;
import cn.melvirio.amusehouse.bean.RechargeMoneyList;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.RechargeBalanceView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 充值余额P层
 */
public class RechargeBalancePresenter extends BasePresenter {

	/**
	 * Checked before each request and again inside callbacks, since onDetach may clear it while a
	 * request is in flight.
	 */
	protected RechargeBalanceView mRechargeBalanceView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof RechargeBalanceView) {
			mRechargeBalanceView = (RechargeBalanceView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mRechargeBalanceView != null) {
			mRechargeBalanceView = null;
		}
	}

	/**
	 * 获取充值金额
	 */
	public void getRechargeMoneyList() {
		if (mRechargeBalanceView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// Only the token map is sent here, without userId.
			ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgUser/ponitRuleList", params,
					new VolleyDatasListener<RechargeMoneyList>(mRechargeBalanceView, "充值金额", RechargeMoneyList.class) {
						
						@Override
						public void onDatasResponse(List<RechargeMoneyList> datas) {
							if (mRechargeBalanceView != null) {
								// The list goes to the view as received, which may be empty.
								mRechargeBalanceView.setRechargeMoneyList(datas);
							}
						}
						
						@Override
						public void onResponse(String response) {
							super.onResponse(response);
						}
					},
					new VolleyErrorListener(mRechargeBalanceView, "充值金额"));
			ZmVolley.request(request, mRechargeBalanceView.getRequestTag());
		}
	}

	/**
	 * 充值余额
	 * 
	 * @param payType
	 *            支付方式
	 * @param money
	 *            充值金额
	 * @param integral
	 *            充值获得的积分
	 */
	public void rechargeBalance(final int payType, double money, int integral) {
		if (mRechargeBalanceView != null) {
			// The loading state is shown before the request is queued.
			mRechargeBalanceView.showLoading("正在充值...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId", API.getUserId());
			// The double is formatted by string concatenation, so 50 becomes "50.0" and 10000000
			// becomes "1.0E7".
			params.put("money", "" + money);
			params.put("point", "" + integral);
			// A payType of 2 sends "2"; any other value, including 0 or 3, sends "1".
			params.put("rechargeType", payType==2?"2":"1");
			ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgUser/recharge", params,
					new VolleyDatasListener<String>(mRechargeBalanceView, "充值", 3, String.class) {

						@Override
						public void onDatasResponse(List<String> datas) {
							if (datas != null && datas.size() > 0) {
								if (mRechargeBalanceView != null) {
									// The first returned string is stored unchanged as the order
									// JSON; payType is final so this callback can hand it back.
									PayOrder order=new PayOrder();
									order.json=datas.get(0);
									mRechargeBalanceView.rechargeBalanceSuccess(payType,order);
								}
							}
						}

						@Override
						public void onResponse(String response) {
							super.onResponse(response);
						}
					}, new VolleyErrorListener(mRechargeBalanceView, "充值", "充值失败，请稍后再试！"));
			ZmVolley.request(request, mRechargeBalanceView.getRequestTag());
		}
	}
}
