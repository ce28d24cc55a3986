/*
 * Fetches invite data for the attached UserInviteView and passes the first record of the response
 * to setUserInviteData. The request carries no parameter map, and an empty or null list, or a view
 * detached before the reply, leaves the view untouched.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.UserInviteData;
import cn.melvirio.amusehouse.view.UserInviteView;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserInvitePresenter extends BasePresenter {

    /**
     * Private, unlike the view fields of the other presenters, so subclasses cannot reach the
     * attached view.
     */
    private UserInviteView mUserInviteView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UserInviteView) {
            mUserInviteView = (UserInviteView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mUserInviteView != null) {
            mUserInviteView = null;
        }
    }
    /**
     * Does nothing while no view is attached, and shows no loading message before the request.
     */
    public void getUserInviteData() {

        if (mUserInviteView != null) {
            ZmVolley.request(new ZmStringRequest(null,null, new VolleyDatasListener<UserInviteData>(mUserInviteView, "邀请管理", UserInviteData.class) {
                @Override
                public void onDatasResponse(List<UserInviteData> datas) {
                    if (datas != null && datas.size() > 0 && mUserInviteView != null) {
                        mUserInviteView.setUserInviteData(datas.get(0));
                    }
                }
            }, new VolleyErrorListener(mUserInviteView, "邀请管理")), mUserInviteView.getRequestTag());
        }
    }
}
