/*
 * Drives a two-step phone change: updatePhone1 sends the current number and a code to one
 * endpoint, and updatePhone2 sends the new number and a code to a second endpoint. Both need an
 * attached view, show a loading message, build their fields on the token map from API and report
 * success by handing the view the number they were given. Attach and detach chain to
 * VerifyCodePresenter first, so that parent's view handling stays in effect for the same view.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.UpdatePhoneView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdatePhonePresenter extends VerifyCodePresenter {

    /**
     * Set only when the attached view implements UpdatePhoneView; while it is null both update
     * calls do nothing.
     */
    protected UpdatePhoneView mUpdatePhoneView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof UpdatePhoneView) {
            mUpdatePhoneView = (UpdatePhoneView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mUpdatePhoneView != null) {
            mUpdatePhoneView = null;
        }
    }

    /**
     * First step: the phone passed here is sent under the key oldPone along with the code and user
     * id, and on success that same number goes to updatePhoneSuccess.
     */
    public void updatePhone1(final String phone, String code) {
        if (mUpdatePhoneView != null) {
            mUpdatePhoneView.showLoading("正在验证手机号...");
            Map<String,String> params = API.getUserTokenMap();
            params.put("oldPone",phone);
            params.put("code",code);
            params.put("userId",API.getUserId());
            ZmVolley.request(new ZmStringRequest("https://api.server.example/f/ywgUser/telChangeOne", params,new VolleySuccessListener(mUpdatePhoneView, "验证手机号", 3) {
                @Override
                public void onSuccessResponse(String response) {
                    mUpdatePhoneView.updatePhoneSuccess(phone);
                }
            }, new VolleyErrorListener(mUpdatePhoneView, "验证手机号", "验证手机号失败，请稍后再试！")),
                    mUpdatePhoneView.getRequestTag());
        }
    }

    /**
     * Second step: the new number is sent under newPhone; the view receives it through the same
     * updatePhoneSuccess callback as the first step, so it has to track which step it is in.
     */
    public void updatePhone2(final String phone, String code) {
        if (mUpdatePhoneView != null) {
            mUpdatePhoneView.showLoading("正在修改手机号...");
            Map<String,String> params = API.getUserTokenMap();
            params.put("newPhone",phone);
            params.put("code",code);
            params.put("userId",API.getUserId());
            ZmVolley.request(new ZmStringRequest("https://api.server.example/f/ywgUser/telChangeTwo", params,new VolleySuccessListener(mUpdatePhoneView, "修改手机号", 3) {
                @Override
                public void onSuccessResponse(String response) {
                    mUpdatePhoneView.updatePhoneSuccess(phone);
                }
            }, new VolleyErrorListener(mUpdatePhoneView, "修改手机号",  "修改手机号失败，请稍后再试！")),
                    mUpdatePhoneView.getRequestTag());
        }
    }

}
