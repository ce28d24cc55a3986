/*
 * Handles each Volley string response in order: close loading, log under tag, read code and
 * message, decide success, maybe toast the message, then call onSuccessResponse only on success.
 */
package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * 解析响应 {"code","message","data"}：code为200（数字或字符串）时回调onSuccessResponse。
 * messageType：0-不提示，1-成功时提示message，2-失败时提示，3-都提示
 */
public abstract class VolleySuccessListener implements Response.Listener<String> {

    protected IBaseView mView;
    protected String tag;
    protected int messageType;

    public VolleySuccessListener(IBaseView view) {
        // Default messageType 2 toasts the server message on failure only.
        this(view, null, 2);
    }

    public VolleySuccessListener(IBaseView view, String tag) {
        this(view, tag, 2);
    }

    public VolleySuccessListener(IBaseView view, String tag, int messageType) {
        this.mView = view;
        this.tag = tag;
        this.messageType = messageType;
    }

    @Override
    public void onResponse(String response) {
        if (mView != null) {
            mView.dismissLoading();
        }
        if (!TextUtils.isEmpty(tag)) {
            AtyUtils.i(tag, response);
        }
        String code = null;
        String message = null;
        try {
            JSONObject json = JSON.parseObject(response);
            code = json.getString("code");
            message = json.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean success = "200".equals(code);
        // Example: messageType 2 with code "500" matches the failure value 2 and toasts; with
        // "200" it compares against 1 and stays silent.
        if (messageType == 3 || messageType == (success ? 1 : 2)) {
            VolleyErrorListener.showMessage(mView, message);
        }
        if (success) {
            onSuccessResponse(response);
        }
    }

    public abstract void onSuccessResponse(String response);
}
