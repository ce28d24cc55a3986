/*
 * Two-step phone change built on the verify-code base screen. With type 0, the stored current
 * phone is filled in read-only, and a verified code calls updatePhone1. On success, the same
 * activity is started with type 1 for result. With type 1, the user enters a new phone, and a
 * verified code calls updatePhone2. Success stores the number under "user_phone" and returns
 * RESULT_OK carrying it. The type 0 screen forwards that result and finishes, so both screens
 * close together.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.VerifyCodeActivity;
import cn.melvirio.amusehouse.bean.VerifyCode;
import cn.melvirio.amusehouse.presenter.UpdatePhonePresenter;
import cn.melvirio.amusehouse.view.UpdatePhoneView;

/**
 * 修改手机号页面
 */
public class UpdatePhoneActivity extends VerifyCodeActivity<UpdatePhonePresenter> implements UpdatePhoneView {

    private TextView tv_login_ok;
    private int type;// 0:原手机号页面  1:新手机号页面

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Types 0 and 1 produce the same title; any other type gets an empty title.
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle(type == 0 ? "更换手机" : type == 1 ? "更换手机" : "").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_phone);
    }

    @Override
    public void initView() {
        super.initView();

        tv_login_ok = (TextView) findViewById(R.id.tv_login_ok);

        tv_login_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmVerifyCode();
            }
        });
    }

    @Override
    public UpdatePhonePresenter initPresenter() {
        return new UpdatePhonePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        if (type == 0) {
            // The phone field comes from the base class; when nothing is stored under
            // "user_phone", it is set to "".
            phone = (String) SpUtils.getData(mActivity, "user_phone", "");
            et_login_phone.setText(phone);
            // A null key listener stops the current number from being edited.
            et_login_phone.setKeyListener(null);
            tv_login_ok.setText("下一步");
            et_login_phone.setHint("请输入手机号");
        } else if (type == 1) {
            tv_login_ok.setText("确定");
            et_login_phone.setHint("请输入新手机号");
        }
    }

    @Override
    public String initVerifyCodeType() {
        // Code type string "3" identifies this screen's verification requests to the base class.
        return "3";
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        if (verifyCode != null) {
            // Keeps the received code in the base field; a null response leaves the previous
            // value.
            this.code = verifyCode.code;
        }
    }

    @Override
    protected void confirmVerifyCodeSuccess() {
        if (type == 0) {
            mPresenter.updatePhone1(AtyUtils.getText(et_login_phone), AtyUtils.getText(et_login_code));
        } else if (type == 1) {
            mPresenter.updatePhone2(AtyUtils.getText(et_login_phone), AtyUtils.getText(et_login_code));
        }
    }


    @Override
    public void updatePhoneSuccess(String phone) {
        if (type == 0) {
            // Request code 2 must match the case in onActivityResult, or the new-phone result
            // would not be forwarded.
            startActivityForResult(new Intent(mActivity, UpdatePhoneActivity.class).putExtra("type", 1), 2);
        } else if (type == 1) {
            SpUtils.putData(mActivity, "user_phone", phone);
            setResult(Activity.RESULT_OK, new Intent().putExtra("phone", phone));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled, so backing out of the new-phone screen
        // leaves this screen open.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 2:
                    // Passes the intent carrying "phone" straight on to this screen's own caller.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
}
