/*
 * Dialog for entering a wish and choosing how to pay for it. initDialog binds the views, so it
 * must have run before showMyWishDialog. showMyWishDialog stores the amounts, fills the labels and
 * shows the dialog. The two radio buttons switch payType and redraw the price label. The submit
 * button checks the wish text, dismisses the dialog and passes the text and payType to the
 * listener, so setOnMyWishListener must be called before submit is tapped.
 */
package cn.melvirio.amusehouse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.utils.DisplayUtil;

public class MyWishDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_wish_first_number;
    private TextView tv_liji_wish;
    private TextView tv_wish_pay_money;
    private EditText et_your_wish;
    private TextView tv_wish_last_number;
    private RadioButton rb_wish_bi;
    private RadioButton rb_wish_number;
    /**
     * Raw money string from the caller. It is formatted through AtyUtils.get2Point whenever the
     * money option is shown, and a null or empty value falls back to a fixed ¥5.00 label.
     */
    private String mMoney;
    private boolean isConfirm;
    private PayTypeDialog payTypeDialog;
    /**
     * Shown as a now/need pair; wishNeedNow 3 and wishNeed 9 display as "3" and "/9".
     */
    private int wishNeed;
    private int wishNeedNow;
    private String wishPoint;

    public MyWishDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        // Inflates the layout and binds the labels, the input field and the two radio buttons; the
        // submit label and both radio buttons route clicks to onClick.
        View view = View.inflate(context, R.layout.dialog_my_wish, null);
        tv_wish_first_number = (TextView) view.findViewById(R.id.tv_wish_first_number);
        tv_liji_wish = (TextView) view.findViewById(R.id.tv_liji_wish);
        tv_liji_wish.setOnClickListener(this);
        tv_wish_pay_money = (TextView) view.findViewById(R.id.tv_wish_pay_money);
        et_your_wish = (EditText) view.findViewById(R.id.et_your_wish);
        tv_wish_last_number = (TextView) view.findViewById(R.id.tv_wish_last_number);

        rb_wish_bi = (RadioButton) view.findViewById(R.id.rb_wish_bi);
        rb_wish_bi.setOnClickListener(this);
        rb_wish_number = (RadioButton) view.findViewById(R.id.rb_wish_number);
        rb_wish_number.setOnClickListener(this);

        // Centers the dialog at 340 by 445 dp, converted to pixels. It uses the input-method
        // animation and passes 0.6f through to BaseDialog's helper.
        dialog = initDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod,
                DisplayUtil.dip2px(context, 340), DisplayUtil.dip2px(context, 445), 0.6f);

        return dialog;
    }

    public void showMyWishDialog(boolean isShowBalance, String money,String wishPoint,int wishNeedNow,int wishNeed) {
        this.isConfirm = isShowBalance;
        this.mMoney = money;
        this.wishNeed=wishNeed;
        this.wishNeedNow=wishNeedNow;
        this.wishPoint = wishPoint;
        // The counters are written only when money is non-empty. Otherwise the count labels keep
        // their previous text and the price falls back to ¥5.00.
        if (!TextUtils.isEmpty(mMoney)) {
            tv_wish_first_number.setText(wishNeedNow+"");
            tv_wish_last_number.setText("/"+wishNeed);
            tv_wish_pay_money.setText("¥" + AtyUtils.get2Point(mMoney) + "元");
        } else {
            tv_wish_pay_money.setText("¥5.00");
        }
        showDialog();
    }

    /**
     * 1 selects the money price and 2 the points price. It starts at 1 to match the money label
     * that showMyWishDialog sets.
     */
    private int payType=1;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_wish_bi:
                payType=1;
                if (!TextUtils.isEmpty(mMoney)) {
                    tv_wish_pay_money.setText("¥" + AtyUtils.get2Point(mMoney) + "元");
                } else {
                    tv_wish_pay_money.setText("¥5.00");
                }
                break;
            case R.id.rb_wish_number:
                payType=2;

                // Uses wishPoint as given, so "50" shows as 50积分; a null or empty value falls back
                // to 100 points.
                if (!TextUtils.isEmpty(wishPoint)) {
                    tv_wish_pay_money.setText(wishPoint+"积分");
                } else {
                    tv_wish_pay_money.setText("100积分");
                }
                break;
            case R.id.tv_liji_wish:
                // Whitespace-only input counts as empty, so a prompt asks for a wish and the
                // dialog stays open.
                if (et_your_wish.getText().toString().trim().equals("")){
                    AtyUtils.showShort(context, "请输入您的愿望", false);
                }else if (payType==0){
                    AtyUtils.showShort(context,"请选择愿望币或积分许愿！",false);
                }else {
                    // Dismisses before notifying. The untrimmed text is passed, so any surrounding
                    // spaces reach the listener.
                    this.dismissDialog();
                    listener.onDismiss(et_your_wish.getText().toString(),payType);
                }
                break;
        }
    }

    public void setOnMyWishListener(OnGetMyWishListener listener) {
        this.listener = listener;
    }

    private OnGetMyWishListener listener;

    /**
     * Receives the wish text and the payType value chosen in onClick.
     */
    public interface OnGetMyWishListener {
        void onDismiss(String wishInfo, int type);
    }
}
