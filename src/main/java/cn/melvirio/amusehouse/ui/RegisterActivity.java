/*
 * One screen serves both registration (type 2) and password recovery (type 1), chosen by the
 * "type" extra. The type drives the title, the hints, which optional rows are visible, the
 * verification-code type string given to the base class, and whether register or findPwd is
 * called. The phone and code fields and the countdown come from VerifyCodeActivity. This class
 * supplies the code type, stores a received code and runs the password checks in
 * confirmVerifyCodeSuccess. On success it returns the phone and password with RESULT_OK, so
 * LoginActivity can log in with them.
 */
package cn.melvirio.amusehouse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditOnCheckedChangeListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.VerifyCodeActivity;
import cn.melvirio.amusehouse.bean.VerifyCode;
import cn.melvirio.amusehouse.presenter.RegisterPresenter;
import cn.melvirio.amusehouse.view.RegisterView;

public class RegisterActivity extends VerifyCodeActivity<RegisterPresenter> implements RegisterView, View.OnClickListener {
    private RelativeLayout rl_login_invite;
    private EditText et_login_invite;// 输入邀请码
    private EditText et_login_pwd;
    private CheckBox cb_login_pwd;
    private EditText et_login_pwd2;
    private CheckBox cb_login_pwd2;
    private LinearLayout ll_login_agreement;
    private CheckBox cb_login_agreement;// 协议
    private TextView tv_login_agreement;
    private TextView tv_login_ok;
    private TextView tv_login_register;

    /**
     * 2 means registration and 1 means password recovery. Any other value gets an empty title and
     * keeps the layout's default visibility.
     */
    private int type;

    @Override
    public void initIntent(Intent intent) {
        // A missing extra falls back to 1, the password-recovery form.
        type = intent.getIntExtra("type", 1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(type == 2 ? "注册" : type == 1 ? "找回密码" : "").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_register);
    }

    @Override
    public void initView() {
        super.initView();
        rl_login_invite = (RelativeLayout) findViewById(R.id.rl_login_invite);
        et_login_invite = (EditText) findViewById(R.id.et_login_invite);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        cb_login_pwd = (CheckBox) findViewById(R.id.cb_login_pwd);
        et_login_pwd2 = (EditText) findViewById(R.id.et_login_pwd2);
        cb_login_pwd2 = (CheckBox) findViewById(R.id.cb_login_pwd2);
        ll_login_agreement = (LinearLayout) findViewById(R.id.ll_login_agreement);
        cb_login_agreement = (CheckBox) findViewById(R.id.cb_login_agreement);
        tv_login_agreement = (TextView) findViewById(R.id.tv_login_agreement);
        tv_login_ok = (TextView) findViewById(R.id.tv_login_ok);
        tv_login_register = (TextView) findViewById(R.id.tv_login_register);
    }

    @Override
    public RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Registration shows the agreement row, the register link and the invite-code row.
        if (type == 2) {
            et_login_pwd.setHint("请设置密码");
            et_login_pwd2.setHint("请再次设置密码");
            ll_login_agreement.setVisibility(View.VISIBLE);
            tv_login_register.setVisibility(View.VISIBLE);
            rl_login_invite.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            et_login_pwd.setHint("请设置新密码");
            et_login_pwd2.setHint("请再次设置新密码");
            // INVISIBLE keeps the agreement row's and the link's space in the layout, while GONE
            // removes the invite row entirely.
            ll_login_agreement.setVisibility(View.INVISIBLE);
            tv_login_register.setVisibility(View.INVISIBLE);
            rl_login_invite.setVisibility(View.GONE);
        }
        cb_login_pwd.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_login_pwd));
        cb_login_pwd2.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_login_pwd2));
        tv_login_agreement.setOnClickListener(this);
        tv_login_ok.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_agreement:
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_login_register:
                // Closes without setting a result, so LoginActivity does not see RESULT_OK and
                // does not log in.
                finish();
                break;
            case R.id.tv_login_ok:
                // Password checks are not done here; they live in confirmVerifyCodeSuccess.
                confirmVerifyCode();
                break;
        }
    }

    @Override
    public String initVerifyCodeType() {
        // The type is passed as a string, so type 2 gives "2" and type 1 gives "1".
        return type + "";
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        // A null response leaves code unchanged and starts no countdown.
        if (verifyCode != null) {
            code = verifyCode.code;
            countDown();
        }
    }

    @Override
    protected void confirmVerifyCodeSuccess() {
        // Checks stop at the first failure, in this order: empty first password, empty second
        // password, mismatch, then an unchecked agreement box for registration. Each failure shows
        // a short message.
        if (AtyUtils.isTextEmpty(et_login_pwd)) {
            AtyUtils.showShort(mActivity, et_login_pwd.getHint(), false);
        } else if (AtyUtils.isTextEmpty(et_login_pwd2)) {
            AtyUtils.showShort(mActivity, et_login_pwd2.getHint(), false);
        } else if (!AtyUtils.isSameText(et_login_pwd, et_login_pwd2)) {
            AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
        } else if (type == 2 && !cb_login_agreement.isChecked()) {
            AtyUtils.showShort(mActivity, "请阅读并同意《用户协议》", false);
        } else if (type == 2) {
            // The invite code is passed as entered and may be empty, since no check covers it.
            mPresenter.register(AtyUtils.getText(et_login_phone), AtyUtils.getText(et_login_pwd), AtyUtils.getText(et_login_code), AtyUtils.getText(et_login_invite));
        } else if (type == 1) {
            mPresenter.findPwd(AtyUtils.getText(et_login_phone), AtyUtils.getText(et_login_pwd), AtyUtils.getText(et_login_code));
        }
    }

    @Override
    public void registerSuccess(String phone, String pwd) {
        // Uses the same phone and pwd extras as findPwdSuccess; LoginActivity reads both under
        // these keys for either request code.
        setResult(RESULT_OK, new Intent().putExtra("phone", phone).putExtra("pwd", pwd));
        finish();
    }

    @Override
    public void findPwdSuccess(String phone, String pwd) {
        setResult(RESULT_OK, new Intent().putExtra("phone", phone).putExtra("pwd", pwd));
        finish();
    }
}
