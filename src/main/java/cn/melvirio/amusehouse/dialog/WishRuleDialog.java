/*
 * Shows a centered, fixed-size dialog with scrollable text, whose background is picked by a type
 * code at show time. initDialog builds the view and keeps the text and container views that
 * showWishRuleDialog later fills.
 */
package cn.melvirio.amusehouse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.utils.DisplayUtil;

public class WishRuleDialog extends BaseDialog {
    private TextView tv_content_text;
    private int type;
    private String content;
    private LinearLayout ll_dialog_wish_rule;
    public WishRuleDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(final Context context) {
        View view = View.inflate(context, R.layout.dialog_wish_rule, null);
        tv_content_text = ((TextView) view.findViewById(R.id.tv_content_text));

        // Sized as 340 by 360 dp converted to pixels for this device's density, centered, with the
        // input-method animation.
        dialog = initDialog(
                view,
                context,
                Gravity.CENTER,
                android.R.style.Animation_InputMethod,
                DisplayUtil.dip2px(context, 340),
                DisplayUtil.dip2px(context, 360), 0.6f);
      ll_dialog_wish_rule = (LinearLayout) view.findViewById(R.id.ll_dialog_wish_rule);
        return dialog;
    }
    /**
     * Type 1 and type 2 each set their own background and make the text scroll. Any other type
     * changes nothing and still shows the dialog with whatever it held before.
     */
    public void showWishRuleDialog(int type,String content){
        this.type=type;
        this.content=content;
        if (type==1){
            ll_dialog_wish_rule.setBackgroundResource(R.drawable.wish_rule_bg);
            tv_content_text.setText(content);
            tv_content_text.setMovementMethod(ScrollingMovementMethod.getInstance());

        }else if(type==2){
            ll_dialog_wish_rule.setBackgroundResource(R.drawable.wish_money_used);
            tv_content_text.setText(content);
            tv_content_text.setMovementMethod(ScrollingMovementMethod.getInstance());

        }


        showDialog();
    }
}
