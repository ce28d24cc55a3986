/*
 * Collects the current password and a new password typed twice, checks them on the device, and
 * hands them to the presenter created in initPresenter and attached in onAttachView. initView ties
 * each checkbox to its own field and sends the confirm button to updatePwd. When the presenter
 * reports success through updatePwdSuccess, stored data is cleared, a cart event is posted and the
 * user is sent to the login screen.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.listener.EditOnCheckedChangeListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.event.GoodsCarListEvent;
import cn.melvirio.amusehouse.presenter.UpdatePwdPresenter;
import cn.melvirio.amusehouse.ui.LoginActivity;
import cn.melvirio.amusehouse.view.UpdatePwdView;

import zm.bus.event.BusProvider;

public class UpdatePwdActivity extends BaseActivity<UpdatePwdPresenter> implements UpdatePwdView {

    /**
     * et_login_pwd holds the current password, and et_login_pwd1 and et_login_pwd2 hold the new
     * password and its repeat, since updatePwd sends the first two to the presenter and compares
     * the last two.
     */
    private EditText et_login_pwd, et_login_pwd1, et_login_pwd2;
    private CheckBox cb_login_pwd, cb_login_pwd1, cb_login_pwd2;
    private TextView tv_login_ok;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("修改密码").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_pwd);
    }

    @Override
    public void initView() {
        super.initView();

        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        cb_login_pwd = (CheckBox) findViewById(R.id.cb_login_pwd);
        et_login_pwd1 = (EditText) findViewById(R.id.et_login_pwd1);
        cb_login_pwd1 = (CheckBox) findViewById(R.id.cb_login_pwd1);
        et_login_pwd2 = (EditText) findViewById(R.id.et_login_pwd2);
        cb_login_pwd2 = (CheckBox) findViewById(R.id.cb_login_pwd2);
        tv_login_ok = (TextView) findViewById(R.id.tv_login_ok);

        // Each checkbox gets its own EditOnCheckedChangeListener built around the matching field,
        // so toggling one acts only on that field.
        cb_login_pwd.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_login_pwd));
        cb_login_pwd1.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_login_pwd1));
        cb_login_pwd2.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_login_pwd2));

        tv_login_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public UpdatePwdPresenter initPresenter() {
        return new UpdatePwdPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }


    private void updatePwd() {
        // The checks run in field order and stop at the first failure. An empty field shows its
        // own hint as the message, so the prompt text comes from whatever hint the layout gives
        // that field.
        if (AtyUtils.isTextEmpty(et_login_pwd)) {
            AtyUtils.showShort(mActivity, et_login_pwd.getHint(), false);
        } else if (AtyUtils.isTextEmpty(et_login_pwd1)) {
            AtyUtils.showShort(mActivity, et_login_pwd1.getHint(), false);
        } else if (AtyUtils.isTextEmpty(et_login_pwd2)) {
            AtyUtils.showShort(mActivity, et_login_pwd2.getHint(), false);
        } else if (!TextUtils.equals(AtyUtils.getText(et_login_pwd1), AtyUtils.getText(et_login_pwd2))) {
            AtyUtils.showShort(mActivity, "两次输入的密码不一致", true);
        } else {
            // The current password and the first new entry are sent. The repeat served only the
            // match check above.
            mPresenter.updatePwd(AtyUtils.getText(et_login_pwd), AtyUtils.getText(et_login_pwd1));
        }
    }

    @Override
    public void updatePwdSuccess(String pwd) {
        // The pwd argument is not read here. Stored data is cleared before LoginActivity opens,
        // and finish() removes this screen so that going back does not return to it.
        SpUtils.clearData(mActivity);
        Toast.makeText(mActivity, "密码修改成功", Toast.LENGTH_SHORT).show();
        BusProvider.getInstance().post(new GoodsCarListEvent(5));//退出重新显示购物车中商品
        startActivity(new Intent(mActivity, LoginActivity.class));
        finish();
    }

}
