/*
 * Saves edited profile fields for the logged-in user. Because it extends UserInfoPresenter, one
 * attached view can also fetch user info and upload images; onAttach and onDetach run the whole
 * parent chain before handling UpdateUserInfoView. updateUserInfo shows a loading message, posts
 * the fields and, on success, logs the raw response and tells the view.
 */
package cn.melvirio.amusehouse.presenter;

import android.util.Log;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.UpdateUserInfoView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdateUserInfoPresenter extends UserInfoPresenter {

    protected UpdateUserInfoView mUpdateUserInfoView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof UpdateUserInfoView) {
            mUpdateUserInfoView = (UpdateUserInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mUpdateUserInfoView != null) {
            mUpdateUserInfoView = null;
        }
    }

    /**
     * avatar is sent as the image field and sex_id as sex; none of the four arguments is checked
     * here, so each goes into the map as given.
     */
    public void updateUserInfo(String avatar, String nick_name, String sex_id, String address) {
        if (mUpdateUserInfoView != null) {
            mUpdateUserInfoView.showLoading("正在修改个人信息...");
            Map<String, String> params = API.getUserTokenMap();
            params.put("userId", API.getUserId());
            params.put("image", avatar);
            params.put("nickName", nick_name);
            params.put("sex",sex_id);
            params.put("address", address);
            ZmVolley.request(new ZmStringRequest("https://api.server.example/f/ywgUser/saveUserInfo", params, new VolleySuccessListener(mUpdateUserInfoView, "修改个人信息", 3) {
                @Override
                public void onSuccessResponse(String response) {
                    Log.w("TAG", "onSuccessResponse: ===>"+response );
                    // Rechecked because the view may have detached before the response came back.
                    if (mUpdateUserInfoView != null) {
                        mUpdateUserInfoView.updateUserInfoSuccess();
                    }
                }
            }, new VolleyErrorListener(mUpdateUserInfoView, "修改个人信息", "修改个人信息失败，请稍后再试！")), mUpdateUserInfoView.getRequestTag());
        }
    }

}
