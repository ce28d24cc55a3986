/*
 * Volley failure handler: it closes the view's loading indicator, logs the error under tag when
 * one is set, and toasts errorMessage if given. showMessage is also used by VolleySuccessListener.
 */
package cn.melvirio.aframework.listener;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * 请求失败：关闭加载框，记录日志，有errorMessage时提示
 */
public class VolleyErrorListener implements Response.ErrorListener {

    protected IBaseView mView;
    protected String tag;
    protected String errorMessage;

    public VolleyErrorListener(IBaseView view) {
        this(view, null, null);
    }

    public VolleyErrorListener(IBaseView view, String tag) {
        this(view, tag, null);
    }

    public VolleyErrorListener(IBaseView view, String tag, String errorMessage) {
        this.mView = view;
        this.tag = tag;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (mView != null) {
            mView.dismissLoading();
        }
        if (!TextUtils.isEmpty(tag)) {
            AtyUtils.i(tag, String.valueOf(error));
        }
        showMessage(mView, errorMessage);
    }

    static void showMessage(IBaseView view, CharSequence message) {
        // The context is the view itself when it is a Context, or a support Fragment's activity;
        // anything else, or a Fragment with no activity, gives null and no toast.
        Context context = view instanceof Context ? (Context) view
                : view instanceof Fragment ? ((Fragment) view).getActivity() : null;
        // Null or empty messages are skipped.
        if (context != null && !TextUtils.isEmpty(message)) {
            AtyUtils.showShort(context, message, false);
        }
    }
}
