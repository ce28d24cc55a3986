/*
 * Radio group of payment choices, inflated from appb_pay_type_view. getPayType maps the checked
 * button to 1 for balance, 2 for alipay, 3 for wechat, and 0 when nothing is checked.
 */
package cn.melvirio.amusehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;

/**
 * 支付方式：0 未选择 1 余额 2 支付宝 3 微信
 */
public class PayTypeView extends RadioGroup {

    private RadioButton rb_pay_balance;
    private double balance;

    public PayTypeView(Context context) {
        this(context, null);
    }

    public PayTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.appb_pay_type_view, this);
        rb_pay_balance = (RadioButton) findViewById(R.id.rb_pay_balance);
        // The balance label gets its text immediately, showing a balance of zero until setBalance
        // is called.
        setBalance(0);
    }

    public void setShowBalance(boolean isShowBalance) {
        rb_pay_balance.setVisibility(isShowBalance ? VISIBLE : GONE);
        // Hiding the balance option also unchecks it if it was selected, so getPayType cannot
        // return 1 for a hidden button.
        if (!isShowBalance && getPayType() == 1) {
            clearCheck();
        }
    }

    public void setBalance(double balance) {
        this.balance = balance;
        rb_pay_balance.setText("余额支付（可用余额 ¥ " + AtyUtils.get2Point(balance) + "）");
    }

    public double getBalance() {
        return balance;
    }

    /**
     * Any checked ID other than the three mapped buttons, including −1 for no selection, falls
     * through to 0.
     */
    public int getPayType() {
        switch (getCheckedRadioButtonId()) {
            case R.id.rb_pay_balance:
                return 1;
            case R.id.rb_pay_alipay:
                return 2;
            case R.id.rb_pay_wechat:
                return 3;
        }
        return 0;
    }
}
