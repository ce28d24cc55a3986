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

    public UpgradeDialog(Context context, OnCallbackListener listener) {
        super(context, listener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.appb_dialog_upgrade, null);
        tv_upgrade_title = (TextView) view.findViewById(R.id.tv_upgrade_title);
        tv_upgrade_contents = (TextView) view.findViewById(R.id.tv_upgrade_contents);
        view.findViewById(R.id.tv_upgrade_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_upgrade_confirm).setOnClickListener(this);
        dialog = initDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod,
                DisplayUtil.dip2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT, 0.6f);
        return dialog;
    }

    // 下载链接由调用方在 onCallback(1) 中打开
    public void showUpgradeDialog(String title, String contents, String apkUrl) {
        tv_upgrade_title.setText(title);
        tv_upgrade_contents.setText(contents);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        if (v.getId() == R.id.tv_upgrade_confirm && onCallbackListener != null) {
            onCallbackListener.onCallback(1);
        }
    }
}
