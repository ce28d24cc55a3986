/*
 * Base for dialogs built once per instance. The constructor calls the subclass's
 * initDialog(Context), which usually inflates a view and passes it to the configuring initDialog
 * overload. The result is kept for showDialog and dismissDialog. The class also serves as the
 * click listener that subclasses attach to their buttons.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.amusehouse.R;

/**
 * 对话框基类：构造时调用initDialog(Context)创建dialog
 */
public abstract class BaseDialog implements View.OnClickListener {

    protected Context context;
    protected Dialog dialog;
    protected OnCallbackListener onCallbackListener;

    public BaseDialog(Context context) {
        this(context, null);
    }

    public BaseDialog(Context context, OnCallbackListener onCallbackListener) {
        this.context = context;
        this.onCallbackListener = onCallbackListener;
        // Runs before the subclass constructor body and field initializers, so fields set inside
        // initDialog must not have initializers that would overwrite them.
        this.dialog = initDialog(context);
    }

    public abstract Dialog initDialog(Context context);

    /**
     * 创建无标题、透明背景的对话框
     */
    public Dialog initDialog(View view, Context context, int gravity, int animStyle, int width, int height, float dimAmount) {
        Dialog dialog = new Dialog(context, R.style.af_dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height are pixels or LayoutParams constants; dimAmount 0.5 dims the content
        // behind by half.
        params.width = width;
        params.height = height;
        params.dimAmount = dimAmount;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * 从底部弹出、宽度铺满的对话框
     */
    public Dialog initBottomInputMethodDialog(View view, Context context) {
        return initDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    public void showDialog() {
        // The isShowing checks make repeated show or dismiss calls harmless.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
