/*
 * Sends a Volley string request for the attached list view. It returns either the raw response
 * text or a fixed network error message, with no code check.
 */
package cn.melvirio.aframework.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PullToRefreshVolleyPresenter extends PullToRefreshPresenter {

    @Override
    public void getData(String url, Map<String, String> params) {
        if (mIPullToRefreshView != null) {
            ZmVolley.request(new ZmStringRequest(url, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Checked again because onDetach may have cleared the view while the request
                    // was pending.
                    if (mIPullToRefreshView != null) {
                        // Loading is closed before reporting on both paths.
                        mIPullToRefreshView.dismissLoading();
                        mIPullToRefreshView.onSuccessResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mIPullToRefreshView != null) {
                        mIPullToRefreshView.dismissLoading();
                        // Any Volley error, whatever its cause, maps to this one message.
                        mIPullToRefreshView.onFailedResponse("网络连接失败，请稍后再试！");
                    }
                }
            }), mIPullToRefreshView.getRequestTag());
        }
    }
}
