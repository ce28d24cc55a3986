/*
 * Version-upgrade prompt built on BaseDialog. initDialog inflates the layout once and caches the
 * views that showUpgradeDialog later fills, so showUpgradeDialog depends on initDialog having run.
 * A forced update hides cancel and makes the dialog non-cancelable. A tap on confirm reports
 * onCallback(1) to the listener.
 */
package cn.melvirio.amusehouse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.utils.DisplayUtil;

/**
 * 版本更新对话框
 */
public class UpgradeDialog extends BaseDialog {

    private TextView tv_upgrade_title;
    private TextView tv_upgrade_contents;
    private View tv_upgrade_cancel;

    public UpgradeDialog(Context context, OnCallbackListener listener) {
        super(context, listener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.appb_dialog_upgrade, null);
        tv_upgrade_title = (TextView) view.findViewById(R.id.tv_upgrade_title);
        tv_upgrade_contents = (TextView) view.findViewById(R.id.tv_upgrade_contents);
        tv_upgrade_cancel = view.findViewById(R.id.tv_upgrade_cancel);
        tv_upgrade_cancel.setOnClickListener(this);
        view.findViewById(R.id.tv_upgrade_confirm).setOnClickListener(this);
        // The dialog is centred, 300dp wide and as tall as its content.
        dialog = initDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod,
                DisplayUtil.dip2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT, 0.6f);
        return dialog;
    }

    // 下载链接由调用方在 onCallback(1) 中打开
    public void showUpgradeDialog(String title, String contents, String apkUrl) {
        showUpgradeDialog(title, contents, apkUrl, false);
    }

    // force：强制更新，没有取消，返回键和点外部都不关闭，确定后也不关闭
    public void showUpgradeDialog(String title, String contents, String apkUrl, boolean force) {
        tv_upgrade_cancel.setVisibility(force ? View.GONE : View.VISIBLE);
        dialog.setCancelable(!force);
        tv_upgrade_title.setText(title);
        tv_upgrade_contents.setText(contents);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        // The visibility of cancel doubles as the forced flag. In forced mode neither button
        // dismisses the dialog, so confirm fires the callback and the dialog stays up.
        if (tv_upgrade_cancel.getVisibility() == View.VISIBLE) {
            dismissDialog();
        }
        // Only confirm triggers the callback; cancel just dismisses the dialog.
        if (v.getId() == R.id.tv_upgrade_confirm && onCallbackListener != null) {
            onCallbackListener.onCallback(1);
        }
    }
}
