/*
 * Sends a phone-and-password login request and passes the first returned UserInfo to an attached
 * LoginView. onAttach keeps the view only if it implements LoginView, onDetach clears it, and
 * loginPwd does nothing while no view is attached.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.LoginView;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LoginPresenter extends BasePresenter {

    /**
     * Null while detached. loginPwd checks it before showing progress or sending anything.
     */
    protected LoginView mLoginView;

    @Override
    public void onAttach(IBaseView iView) {
        if (iView instanceof LoginView) {
            this.mLoginView = (LoginView) iView;
        }
    }

    @Override
    public void onDetach() {
        if (mLoginView != null) {
            mLoginView = null;
        }
    }

    // 密码登录
    public void loginPwd(String phone, String pwd) {
        if (mLoginView != null) {
            // Progress is shown before the request is built, so the user sees it for the whole
            // round trip.
            mLoginView.showLoading("正在登录...");
            Map<String, String> params = API.getUserTokenMap();
            // Phone and password are added to the token fields and sent as request parameters.
            params.put("phone", phone);
            params.put("pwd",  pwd);
            ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgUser/login", params, new VolleyDatasListener<UserInfo>(mLoginView, "登录", 2, UserInfo.class) {
                        @Override
                        public void onDatasResponse(List<UserInfo> datas) {
                            // An empty or null result list means loginSuccess is not called.
                            if (datas != null && datas.size() > 0) {
                                mLoginView.loginSuccess(datas.get(0));
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                        }
                    }, new VolleyErrorListener(mLoginView, "登录") {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                        }
                    }), mLoginView.getRequestTag());
        }
    }

}
