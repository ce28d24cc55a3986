/*
 * Asks the server to send an SMS verification code to a phone number and tells an attached
 * VerifyCodeView when the send succeeds. The view is stored only when it implements VerifyCodeView
 * and is cleared on detach. Parameters are the user token map plus phone and type. The request is
 * tagged with the view's request tag.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.VerifyCode;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.VerifyCodeView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VerifyCodePresenter extends BasePresenter {

    protected VerifyCodeView mVerifyCodeView;

    @Override
    public void onAttach(IBaseView iBaseView) {
        // Any other view type leaves mVerifyCodeView null, so getVerifyCode then does nothing.
        if (iBaseView instanceof VerifyCodeView) {
            mVerifyCodeView = (VerifyCodeView) iBaseView;
        }
    }

    @Override
    public void onDetach() {
        if (mVerifyCodeView != null) {
            mVerifyCodeView = null;
        }
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode(String type, String phone) {
        if (mVerifyCodeView != null) {
            mVerifyCodeView.showLoading("正在发送验证码，请稍后...");
            Map<String, String> params = API.getUserTokenMap();
            params.put("phone", phone);
            params.put("type", type + "");
            ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgUser/sendSms", params, new VolleySuccessListener(mVerifyCodeView, "获取验证码", 3) {

                @Override
                public void onSuccessResponse(String response) {
                    // The response body is not parsed. Each success hands the view a new
                    // VerifyCode whose code is "0", so the view learns only that the send worked,
                    // not the code itself.
                    VerifyCode code = new VerifyCode();
                    code.code = "0";
                    mVerifyCodeView.setVerifyCode(code);
                }
            }, new VolleyErrorListener(mVerifyCodeView, "获取验证码", "发送验证码失败，请稍后再试！")), mVerifyCodeView.getRequestTag());
        }
    }
}
