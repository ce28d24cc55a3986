/*
 * Lets the user withdraw balance to an Alipay account. initData asks the presenter for the user's
 * info and bound account, and the setUserInfo and setAliAccount callbacks fill the balance and
 * account fields. Tapping the account text opens BindAliAccountActivity, and its result replaces
 * the account. The confirm button checks the amount against the balance, then asks the presenter
 * to withdraw. On success the activity posts a UserEvent, returns RESULT_OK and finishes.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.Edit2PointTextWatcher;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.AliAccount;
import cn.melvirio.amusehouse.bean.UpLoadFileBean;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.event.UserEvent;
import cn.melvirio.amusehouse.presenter.WithdrawalBalancePresenter;
import cn.melvirio.amusehouse.view.WithdrawalBalanceView;

import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 提现
 */
public class WithdrawalBalanceActivity extends BaseActivity<WithdrawalBalancePresenter>
        implements WithdrawalBalanceView, View.OnClickListener {

    private TextView tv_ali_account, tv_update, tv_withdrawal_balance;
    private EditText et_money;
    private TextView tv_all_balance;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("提现")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_withdrawal_balance);
    }

    @Override
    public void initView() {
        super.initView();
        tv_ali_account = (TextView) findViewById(R.id.tv_ali_account);
        tv_update = (TextView) findViewById(R.id.tv_update);
        et_money = (EditText) findViewById(R.id.et_money);
        et_money.addTextChangedListener(new Edit2PointTextWatcher(et_money));
        tv_all_balance = (TextView) findViewById(R.id.tv_all_balance);
        tv_withdrawal_balance = (TextView) findViewById(R.id.tv_withdrawal_balance);

        tv_update.setOnClickListener(this);
        tv_all_balance.setOnClickListener(this);
        tv_withdrawal_balance.setOnClickListener(this);
    }

    @Override
    public WithdrawalBalancePresenter initPresenter() {
        return new WithdrawalBalancePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserInfo(mActivity);
        mPresenter.getAliAccount();
    }

    /**
     * Balance text exactly as the server sent it. It is used to fill the amount field for
     * "withdraw all".
     */
    private String money;
    /**
     * Balance parsed as a number, used by the limits in withdrawalBalance.
     */
    private double balance;
    /**
     * Whichever of setUserInfo, setAliAccount or onActivityResult runs last decides these values.
     * Both must be non-empty before a withdrawal is sent.
     */
    private String name, account;

    @Override
    public void setUserInfo(UserInfo user) {
        if (user != null) {
            et_money.setHint("可提现金额¥ " + user.money);
            money = user.money;
            // Parsing user.money means a non-numeric balance string fails here rather than at
            // confirm time.
            balance = Double.valueOf(user.money);

            tv_update.setText("修改");
            // This label shows the real name and the account, while onActivityResult later writes
            // a different format that shows only the account.
            tv_ali_account.setText(user.trueName + "     " + user.alipay);
            name = user.trueName;
            account = user.alipay;
        }
    }

    @Override
    public void setAliAccount(AliAccount data) {
        if (data != null) {
            // Only the stored name and account change here; the visible label still shows what
            // setUserInfo wrote.
            name = data.name;
            account = data.account;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_balance:// 全部提现
                // Copies the whole balance into the field and moves the cursor to the end, so the
                // user can edit from there.
                et_money.setText(money);
                et_money.setSelection(et_money.getText().length());
                break;
            case R.id.tv_update:// 修改支付宝账号
                // Request code 11 is matched in onActivityResult. The current name and account
                // travel along as extras.
                startActivityForResult(new Intent(mActivity, BindAliAccountActivity.class)
                        .putExtra("name", name)
                        .putExtra("account", account), 11);
                break;
            case R.id.tv_withdrawal_balance:// 确认提现
                withdrawalBalance();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data replaces the account, so backing out leaves the
        // earlier values in place.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            name = data.getStringExtra("name");
            account = data.getStringExtra("account");
            tv_ali_account.setText("支付宝账号  " + account);
            tv_update.setText("修改");
        }
    }

    private void withdrawalBalance() {
        // Checks run in order: account bound, amount entered, amount nonzero, amount within the
        // balance, and at least 10 left afterwards.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account)) {
            AtyUtils.showShort(mActivity, "请绑定支付宝账号", false);
        } else if (AtyUtils.isTextEmpty(et_money)) {
            AtyUtils.showShort(mActivity, "请输入提现金额", false);
        } else {
            // The local money shadows the field of the same name, which holds the balance text.
            double money = Double.parseDouble(AtyUtils.getText(et_money));
            // Exact zero catches entries such as "0" or "0.00".
            if (money == 0) {
                AtyUtils.showShort(mActivity, "提现金额至少0.01元", false);
            } else if (money > balance) {
                AtyUtils.showShort(mActivity, "可提现金额不足", false);
            } else if (balance - money < 10) {
                AtyUtils.showShort(mActivity, "对不起最少剩余10元可提现", false);
            } else {
                mPresenter.withdrawalBalance(name, account, money);
            }
        }
    }

    @Override
    public void withdrawalBalanceSuccess() {
        // Type 2 does not match the type 3 that IntegralRecordListFragment refreshes on.
        BusProvider.getInstance().post(new UserEvent(2));
        // Gives the caller RESULT_OK with an empty intent before closing.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void uploadImgSuccess(int position, List<UpLoadFileBean> imgUrl) {

    }

}
