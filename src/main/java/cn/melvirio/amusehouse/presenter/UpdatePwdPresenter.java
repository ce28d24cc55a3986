/*
 * Changes the login password and the pay password for the attached view. Each call shows a loading
 * message, adds its fields to the token map from API and sends one string request tagged with the
 * view's request tag. On success the new password is passed back to the view through
 * updatePwdSuccess. Attach here only records the view and detach only clears it.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.UpdatePwdView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdatePwdPresenter extends BasePresenter {

    /**
     * Null until a view implementing UpdatePwdView is attached, and again after detach; both
     * update methods do nothing while it is null.
     */
    protected UpdatePwdView mUpdatePwdView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UpdatePwdView) {
            mUpdatePwdView = (UpdatePwdView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mUpdatePwdView != null) {
            mUpdatePwdView = null;
        }
    }

    /**
     * The old password is sent with the new one and the user id, but only new_pwd is handed to the
     * view on success.
     */
    public void updatePwd(String old_pwd, final String new_pwd) {
        if (mUpdatePwdView != null) {
            mUpdatePwdView.showLoading("正在修改登录密码...");
            Map<String,String> params = API.getUserTokenMap();
            params.put("userId",API.getUserId());
            params.put("oldPwd",old_pwd);
            params.put("newPwd",new_pwd);
            ZmVolley.request(new ZmStringRequest("https://api.server.example/f/ywgUser/updatePwd", params,
                    new VolleySuccessListener(mUpdatePwdView, "修改登录密码") {
                        @Override
                        public void onSuccessResponse(String response) {
                            // Checked again because the response can arrive after onDetach has
                            // cleared the field.
                            if (mUpdatePwdView != null) {
                                mUpdatePwdView.updatePwdSuccess(new_pwd);
                            }
                        }
                    }, new VolleyErrorListener(mUpdatePwdView, "修改登录密码", "修改登录密码失败，请稍后再试！")),
                    mUpdatePwdView.getRequestTag());
        }
    }

    /**
     * Sends only the new pay password with the token fields, without the user id that updatePwd
     * adds. Both methods report through the same updatePwdSuccess, so the view cannot tell from
     * the callback alone which password changed.
     */
    public void updatePayPwd(final String pwd) {
        if (mUpdatePwdView != null) {
            mUpdatePwdView.showLoading("正在修改支付密码...");
            Map<String,String> params = API.getUserTokenMap();
            params.put("newPwd",pwd);
            ZmVolley.request(new ZmStringRequest(null, params,
                    new VolleySuccessListener(mUpdatePwdView, "修改支付密码", 3) {
                        @Override
                        public void onSuccessResponse(String data) {
                            if (mUpdatePwdView != null) {
                                mUpdatePwdView.updatePwdSuccess(pwd);
                            }
                        }
                    }, new VolleyErrorListener(mUpdatePwdView, "修改支付密码", "修改支付密码失败，请稍后再试！")),
                    mUpdatePwdView.getRequestTag());
        }
    }

}
