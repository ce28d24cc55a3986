/*
 * Loads the logged-in user's profile, stores it and shows it, and also triggers the tanBack
 * request that is followed by a reload. It extends UploadImgPresenter, and attach and detach pass
 * through that parent before handling UserInfoView. getUserInfo needs a context, a view and a
 * logged-in state; the first record of the response is saved with that context and then given to
 * the view. getYwgUsertanBack posts to its endpoint and, on success, calls getUserInfo with the
 * same context.
 */
package cn.melvirio.amusehouse.presenter;

import android.content.Context;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.UserInfoView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserInfoPresenter extends UploadImgPresenter {

    protected UserInfoView mUserInfoView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof UserInfoView) {
            mUserInfoView = (UserInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mUserInfoView != null) {
            mUserInfoView = null;
        }
    }

    /**
     * Returns without any request when context is null, no view is attached or API reports no
     * login; no loading message is shown for this fetch.
     */
    public void getUserInfo(final Context context) {
        if (context != null && mUserInfoView != null && API.isLogin()) {
            Map<String,String> params = API.getUserTokenMap();
            params.put("userId",API.getUserId());
            ZmVolley.request(new ZmStringRequest("https://api.server.example/f/ywgUser/getUserById",params, new VolleyDatasListener<UserInfo>(mUserInfoView, "用户资料", UserInfo.class) {
                @Override
                public void onDatasResponse(List<UserInfo> datas) {
                    if (datas != null && datas.size() > 0) {
                        // Only the first record is used, and it is saved before the view check, so
                        // the stored copy updates even if the view has already detached.
                        UserInfo user = datas.get(0);
                        user.saveUserInfo(context);
                        if (mUserInfoView != null) {
                            mUserInfoView.setUserInfo(user);
                        }
                    }
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);

                }
            }, new VolleyErrorListener(mUserInfoView, "用户资料", "获取失败请稍后重试")), mUserInfoView.getRequestTag());
        }
    }

    /**
     * A success here starts a second request, so the profile is refreshed only after tanBack
     * succeeds; getUserInfo then applies its own context and login checks.
     */
    public void getYwgUsertanBack(final Context context) {
        if (mUserInfoView != null) {
            Map<String,String> params = API.getUserTokenMap();
            params.put("userId",API.getUserId());
            ZmVolley.request(new ZmStringRequest("https://api.server.example/f/ywgUser/tanBack", params,new VolleySuccessListener(mUserInfoView) {
                @Override
                public void onSuccessResponse(String response) {
                    getUserInfo(context);
                }
            }, new VolleyErrorListener(mUserInfoView)));
        }
    }
}
