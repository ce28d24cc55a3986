/*
 * Base for screens that need an SMS code. Tapping tv_login_code validates the phone number and
 * asks the presenter for a code of the subclass's type; countDown() then locks that button for 60
 * seconds. checkPhone() stores the validated number in phone, so the code request and
 * confirmVerifyCode() each use the number as it was at their own click. Subclasses supply the
 * layout with the three view ids, start countDown() themselves, and receive
 * confirmVerifyCodeSuccess() once the local checks pass.
 */
package cn.melvirio.amusehouse.base;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.presenter.VerifyCodePresenter;
import cn.melvirio.amusehouse.view.VerifyCodeView;

/**
 * 带短信验证码的页面基类：获取验证码、60秒倒计时、校验手机号和验证码
 */
public abstract class VerifyCodeActivity<P extends VerifyCodePresenter> extends BaseActivity<P> implements VerifyCodeView {

    protected EditText et_login_phone;
    protected EditText et_login_code;
    protected TextView tv_login_code;// 获取验证码
    protected String phone;
    protected String code;// 获取到的验证码
    /**
     * The original label of tv_login_code, captured in initView before any countdown changes it,
     * so onFinish can put it back.
     */
    private CharSequence codeText;
    /**
     * At most one countdown runs at a time; it is kept so that a restart or onDestroy can cancel
     * it.
     */
    private CountDownTimer timer;

    @Override
    public void initView() {
        super.initView();
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_code = (EditText) findViewById(R.id.et_login_code);
        tv_login_code = (TextView) findViewById(R.id.tv_login_code);
        codeText = tv_login_code.getText();
        tv_login_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when checkPhone passes, and that check also refreshes
                // phone.
                if (checkPhone()) {
                    mPresenter.getVerifyCode(initVerifyCodeType(), phone);
                }
            }
        });
    }

    /**
     * An empty or non-mobile number shows a toast and returns false. phone is overwritten only on
     * success, so a failed check leaves the previous value in place.
     */
    private boolean checkPhone() {
        if (AtyUtils.isTextEmpty(et_login_phone)) {
            AtyUtils.showShort(mActivity, "请输入手机号", false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_login_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
        } else {
            phone = AtyUtils.getText(et_login_phone);
            return true;
        }
        return false;
    }

    /**
     * 60秒倒计时，结束前不能再次获取
     */
    protected void countDown() {
        // A running timer is cancelled first so that two timers never write to the same label.
        if (timer != null) {
            timer.cancel();
        }
        // The button stays disabled until onFinish, which blocks repeated requests during the
        // countdown.
        tv_login_code.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 500 ms rounds to the nearest second. Ticks arrive just under whole
                // seconds, so 59980 ms gives (59980+500)/1000 = 60, where plain division would
                // show 59.
                tv_login_code.setText((millisUntilFinished + 500) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                tv_login_code.setEnabled(true);
                tv_login_code.setText(codeText);
            }
        }.start();
    }

    /**
     * 校验手机号和验证码，通过后调用confirmVerifyCodeSuccess()
     */
    protected void confirmVerifyCode() {
        // The phone is checked again so that a number edited after the code was sent is caught.
        // The code field is only checked to be non-empty here.
        if (checkPhone()) {
            if (AtyUtils.isTextEmpty(et_login_code)) {
                AtyUtils.showShort(mActivity, "请输入验证码", false);
            } else {
                confirmVerifyCodeSuccess();
            }
        }
    }

    /**
     * 验证码类型 1:找回密码 2:注册 3:更换手机号
     */
    public abstract String initVerifyCodeType();

    protected abstract void confirmVerifyCodeSuccess();

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
