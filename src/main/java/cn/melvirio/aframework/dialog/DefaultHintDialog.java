/*
 * Reusable confirm or cancel prompt. Views are looked up once in initDialog, which runs from the
 * BaseDialog constructor. Each show call rewrites the texts and swaps in a new listener before
 * showing the same dialog. A null cancel text switches to a single-button layout by hiding the
 * cancel button and its divider. Clicks dismiss the dialog first, then report to the current
 * listener.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;

/**
 * 提示框：标题、内容、取消和确定按钮
 */
public class DefaultHintDialog extends BaseDialog {

    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private View line_button;
    private DefaultHintDialogListener listener;

    public DefaultHintDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_hint, null);
        tv_title = (TextView) view.findViewById(R.id.af_tv_hint_title);
        tv_message = (TextView) view.findViewById(R.id.af_tv_hint_message);
        tv_cancel = (TextView) view.findViewById(R.id.af_tv_hint_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.af_tv_hint_confirm);
        line_button = view.findViewById(R.id.af_line_hint_button);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // 280dp wide, converted to pixels for the current density; height wraps the content.
        return initDialog(view, context, Gravity.CENTER, android.R.style.Animation_Dialog,
                AtyUtils.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    /**
     * 只有确定按钮
     */
    public void showHintDialog1(CharSequence message, DefaultHintDialogListener listener) {
        // Null cancel text triggers the one-button form in show.
        show(null, "确定", "提示", message, listener);
    }

    public void showHintDialog2(CharSequence message, DefaultHintDialogListener listener) {
        showHintDialog2("取消", "确定", "提示", message, listener);
    }

    public void showHintDialog2(CharSequence cancel, CharSequence confirm, CharSequence title, CharSequence message, DefaultHintDialogListener listener) {
        show(cancel, confirm, title, message, listener);
    }

    private void show(CharSequence cancel, CharSequence confirm, CharSequence title, CharSequence message, DefaultHintDialogListener listener) {
        // Replaces any listener from an earlier show, so only the latest caller is notified.
        this.listener = listener;
        tv_title.setText(title);
        tv_message.setText(message);
        tv_cancel.setText(cancel);
        tv_cancel.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        // The divider between the buttons follows the cancel button's visibility.
        line_button.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        tv_confirm.setText(confirm);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        // Any click other than confirm counts as cancel; only the two buttons have this listener,
        // so that means tv_cancel.
        dismissDialog();
        if (listener != null) {
            if (v == tv_confirm) {
                listener.clickConfirmButton();
            } else {
                listener.clickCancelButton();
            }
        }
    }
}
