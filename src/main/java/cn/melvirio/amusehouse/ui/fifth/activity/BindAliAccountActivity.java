/*
 * Shows a form for binding or changing an Ali account: it prefills the name and account from the
 * launching intent, checks that both fields are filled, and passes them to
 * BindAliAccountPresenter. When the presenter reports success, the activity returns the saved
 * values to its caller and closes. initData writes into the fields that initView looks up, so
 * initView must run first.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.presenter.BindAliAccountPresenter;
import cn.melvirio.amusehouse.view.BindAliAccountView;

/**
 * 绑定/修改支付宝账号
 */
public class BindAliAccountActivity extends BaseActivity<BindAliAccountPresenter> implements BindAliAccountView {

    private EditText et_ali_name, et_ali_account;
    private TextView tv_bind_ok;
    /**
     * Values come from the extras "name" and "account" and are null when an extra is absent;
     * setText(null) then leaves the field empty.
     */
    private String name, account;

    @Override
    public void initIntent(Intent intent) {
        name = intent.getStringExtra("name");
        account = intent.getStringExtra("account");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("绑定支付宝").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_bind_ali_account);
    }

    @Override
    public void initView() {
        super.initView();
        et_ali_name = (EditText) findViewById(R.id.et_ali_name);
        et_ali_account = (EditText) findViewById(R.id.et_ali_account);
        tv_bind_ok = (TextView) findViewById(R.id.tv_bind_ok);
        tv_bind_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the account, so only the first empty field's hint is
                // shown as the toast, and nothing is sent until both have text.
                if (AtyUtils.isTextEmpty(et_ali_name)) {
                    AtyUtils.showShort(mActivity, et_ali_name.getHint(), false);
                } else if (AtyUtils.isTextEmpty(et_ali_account)) {
                    AtyUtils.showShort(mActivity, et_ali_account.getHint(), false);
                } else {
                    mPresenter.bindAliAccount(AtyUtils.getText(et_ali_name), AtyUtils.getText(et_ali_account));
                }
            }
        });
    }

    @Override
    public BindAliAccountPresenter initPresenter() {
        return new BindAliAccountPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        et_ali_name.setText(name);
        et_ali_account.setText(account);
    }

    // 参数依次为姓名、账号（见BindAliAccountPresenter）
    @Override
    public void bindAliAccountSuccess(String name, String account) {
        // The result uses the same "name" and "account" keys as the launching intent, so a caller
        // can read the result with the keys it used to prefill the form.
        setResult(RESULT_OK, new Intent().putExtra("name", name).putExtra("account", account));
        finish();
    }
}
