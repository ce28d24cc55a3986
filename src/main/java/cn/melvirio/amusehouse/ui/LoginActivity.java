/*
 * Password login screen: it validates the phone and password input, asks LoginPresenter to log in,
 * and on success stores the user and notifies the rest of the app. It also opens RegisterActivity
 * in registration mode (type 2, request 1) or password-recovery mode (type 1, request 2). When
 * either returns RESULT_OK with a phone and password, the screen logs in with them automatically.
 * The presenter answers through LoginView.loginSuccess, which ends the activity with the user as
 * its result.
 */
package cn.melvirio.amusehouse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditOnCheckedChangeListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.event.GoodsCarListEvent;
import cn.melvirio.amusehouse.event.LoginEvent;
import cn.melvirio.amusehouse.jpush.JPushUtils;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.presenter.LoginPresenter;
import cn.melvirio.amusehouse.view.LoginView;

import zm.bus.event.BusProvider;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, View.OnClickListener {
    private EditText et_login_phone;
    private EditText et_login_pwd;
    private CheckBox cb_login_pwd;
    private TextView tv_login_find_pwd;
    private TextView tv_login_ok;
    private TextView tv_login_register;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("登录").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_login);
    }

    @Override
    public void initView() {
        super.initView();
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        cb_login_pwd = (CheckBox) findViewById(R.id.cb_login_pwd);
        tv_login_find_pwd = (TextView) findViewById(R.id.tv_login_find_pwd);
        tv_login_ok = (TextView) findViewById(R.id.tv_login_ok);
        tv_login_register = (TextView) findViewById(R.id.tv_login_register);
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Relies on initView having already assigned these fields.
        cb_login_pwd.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_login_pwd));
        tv_login_ok.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
        tv_login_find_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_find_pwd:// 找回密码
                // Request code 2 with type 1 opens RegisterActivity as the password-recovery form.
                startActivityForResult(new Intent(mActivity, RegisterActivity.class).putExtra("type", 1), 2);
                break;
            case R.id.tv_login_ok:// 登录按钮
                // Checks run in order and stop at the first failure. An empty phone shows the
                // field's hint, a number AtyUtils.isMobile rejects shows a format message, and an
                // empty password shows its hint; only when all pass is the presenter called.
                if (AtyUtils.isTextEmpty(et_login_phone)) {
                    AtyUtils.showShort(mActivity, et_login_phone.getHint(), false);
                } else if (!AtyUtils.isMobile(AtyUtils.getText(et_login_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                } else if (AtyUtils.isTextEmpty(et_login_pwd)) {
                    AtyUtils.showShort(mActivity, et_login_pwd.getHint(), false);
                } else {
                    mPresenter.loginPwd(AtyUtils.getText(et_login_phone), AtyUtils.getText(et_login_pwd));
                }
                break;
            case R.id.tv_login_register:// 注册
                startActivityForResult(new Intent(mActivity, RegisterActivity.class).putExtra("type", 2), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without RESULT_OK or without data, such as backing out of registration, leaves
        // the screen as it is.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                case 2:
                    // RegisterActivity puts these under "phone" and "pwd" in both registerSuccess
                    // and findPwdSuccess, so both flows log in with the credentials just set.
                    String phone = data.getStringExtra("phone");
                    String pwd = data.getStringExtra("pwd");
                    mPresenter.loginPwd(phone, pwd);
                    break;
            }
        }
    }

    @Override
    public void loginSuccess(UserInfo user) {
        // A null user is ignored, and the activity stays open.
        if (user != null) {
            user.saveUserInfo(mActivity);
            // The push alias is the "app_yw_" prefix plus API.getUserId(), and it is set right
            // after the user info is saved.
            JPushUtils.getInstance().setAlias("app_yw_" + API.getUserId());
            AtyUtils.showShort(mActivity, "登录成功", false);
            SpUtils.putData(mActivity, "is_login", true);
            // LoginEvent(1) and GoodsCarListEvent(1) go out over the event bus to any subscribers.
            // The result intent carries the user to the activity that started this one for a
            // result.
            BusProvider.getInstance().post(new LoginEvent(1));
            setResult(RESULT_OK, new Intent().putExtra("user", user));
            BusProvider.getInstance().post(new GoodsCarListEvent(1));
            finish();
        }
    }
}
