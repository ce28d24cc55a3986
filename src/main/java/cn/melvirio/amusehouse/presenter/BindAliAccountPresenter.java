/*
 * Sends the user's real name and Alipay account to the bind endpoint while a BindAliAccountView is
 * attached, and reports success back to that view. The view is stored in onAttach only when it has
 * that type and is cleared in onDetach, so bindAliAccount does nothing before attach or after
 * detach.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.event.LoginEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.BindAliAccountView;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BindAliAccountPresenter extends BasePresenter {

	private BindAliAccountView mBindAliAccountView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof BindAliAccountView) {
			mBindAliAccountView = (BindAliAccountView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mBindAliAccountView != null) {
			mBindAliAccountView = null;
		}
	}

	public void bindAliAccount(final String name, final String account) {
		if (mBindAliAccountView != null) {
			mBindAliAccountView.showLoading("正在绑定支付宝...");
			// Starts from the token map and adds userId, trueName and alipay, so the request
			// carries both the token fields and the binding data.
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId", API.getUserId());
			params.put("trueName", name);
			params.put("alipay", account);
			ZmVolley.request(new ZmStringRequest("https://api.example/f/ywgUser/bindAliPay", params,
					new VolleySuccessListener(mBindAliAccountView, "绑定支付宝",
							3) {
						@Override
						public void onSuccessResponse(String response) {

							// A LoginEvent(1) is posted on the bus only when the response's
							// message field equals the literal string "message"; the view's
							// success callback below runs either way.
							if (JSON.parseObject(response).getString("message").equals("message")) {
								BusProvider.getInstance().post(new LoginEvent(1));
							}

							mBindAliAccountView.bindAliAccountSuccess(name, account);
						}
					}, new VolleyErrorListener(mBindAliAccountView, "绑定支付宝",
							"绑定支付宝失败，请稍后再试！")), mBindAliAccountView.getRequestTag());
		}
	}
}
