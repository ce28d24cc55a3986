/*
 * Registers a new account and resets a password by phone, password and verification code, for a
 * view implementing RegisterView. It extends VerifyCodePresenter, so attach and detach run the
 * base class first and then track this view. Each call shows a loading state, queues the request
 * under the view's tag and reports success with the phone and password. Failures show a fixed
 * fallback message.
 */
package cn.melvirio.amusehouse.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.RegisterView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 注册P层
 */
public class RegisterPresenter extends VerifyCodePresenter {

	/**
	 * Set only for a RegisterView and cleared on detach; both request methods do nothing while it
	 * is null.
	 */
	protected RegisterView mRegisterView;

	@Override
	public void onAttach(IBaseView view) {
		// The base presenter receives the view first, so its own view handling works alongside
		// this one.
		super.onAttach(view);
		if (view instanceof RegisterView) {
			mRegisterView = (RegisterView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mRegisterView != null) {
			mRegisterView = null;
		}
	}

	/**
	 * 注册
	 * 
	 * @param phone
	 *            手机号
	 * @param pwd
	 *            密码
	 * @param code
	 *            验证码
	 * @param invite
	 *            邀请码 没有填空
	 */
	public void register(final String phone, final String pwd, String code, String invite) {
		if (mRegisterView != null) {
			mRegisterView.showLoading("正在注册...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("phone", phone);
			params.put("code", code);
			params.put("pwd", pwd);
			// A null or empty invite omits the inviteCode key entirely.
			if (!TextUtils.isEmpty(invite)) {
				params.put("inviteCode", invite);
			}
			ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgUser/register", params,
					new VolleySuccessListener(mRegisterView, "注册", 3) {
						@Override
						public void onSuccessResponse(String response) {
							// phone and pwd are final so the success callback can return the
							// values that were submitted.
							mRegisterView.registerSuccess(phone, pwd);
						}
					}, new VolleyErrorListener(mRegisterView, "注册", "注册失败，请稍后再试！"));
			ZmVolley.request(request, mRegisterView.getRequestTag());
		}
	}

	/**
	 * 找回密码
	 * 
	 * @param phone
	 *            手机号
	 * @param pwd
	 *            密码
	 * @param code
	 *            验证码
	 */
	public void findPwd(final String phone, final String pwd, String code) {
		// Same flow as register without the invite code, sent to the password-reset endpoint.
		if (mRegisterView != null) {
			mRegisterView.showLoading("正在找回密码...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("phone", phone);
			params.put("code", code);
			params.put("pwd", pwd);
			ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgUser/findPwd", params,
					new VolleySuccessListener(mRegisterView, "找回密码", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mRegisterView.findPwdSuccess(phone, pwd);
						}
					}, new VolleyErrorListener(mRegisterView, "找回密码", "找回密码失败，请稍后再试！"));
			ZmVolley.request(request, mRegisterView.getRequestTag());
		}
	}

}
