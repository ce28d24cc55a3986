/*
 * Shows the user's balance, opens the recharge or withdrawal screen, and hosts a
 * BalanceRecordListFragment below the balance. initView binds the balance text and the two rows to
 * onClick, and initData places the fragment into rl_fragment. Each onResume asks the presenter for
 * user info, and the presenter answers through setUserInfo, which redraws the balance.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.UpLoadFileBean;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.presenter.UserInfoPresenter;
import cn.melvirio.amusehouse.ui.fifth.fragment.BalanceRecordListFragment;
import cn.melvirio.amusehouse.view.UserInfoView;

import java.util.List;

public class UserBalanceActivity extends BaseActivity<UserInfoPresenter> implements UserInfoView, View.OnClickListener {

    private TextView tv_user_balance;
    private RelativeLayout rl_withdrawal;
    private RelativeLayout rl_recharge;

    /**
     * This is created in initData and kept as the instance placed in rl_fragment.
     */
    private BalanceRecordListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("账户管理").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_balance);
    }

    @Override
    public void initView() {
        super.initView();

        tv_user_balance = (TextView) findViewById(R.id.tv_user_balance);
        rl_withdrawal = (RelativeLayout) findViewById(R.id.rl_withdrawal);
        rl_recharge = (RelativeLayout) findViewById(R.id.rl_recharge);

        rl_withdrawal.setOnClickListener(this);
        rl_recharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two rows registered in initView send clicks here. Any other id matches no case
        // and does nothing.
        switch (v.getId()) {
            case R.id.rl_recharge:
                startActivity(new Intent(mActivity, RechargeBalanceActivity.class));
                break;
            case R.id.rl_withdrawal:
                startActivity(new Intent(mActivity, WithdrawalBalanceActivity.class));
                break;
        }
    }

    @Override
    public void initData() {
        fragment = new BalanceRecordListFragment();
        // replace clears whatever rl_fragment held before adding this fragment, so a repeated
        // initData would not stack two lists.
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only at start, so coming back from
        // RechargeBalanceActivity or WithdrawalBalanceActivity fetches the balance again.
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // A null user leaves the previous balance text as it was.
        if (user != null) {
            // The "¥ " prefix is drawn at half size (proportion 0.5f), followed by user.money as
            // formatted by AtyUtils.get2Point.
            tv_user_balance.setText(SpannableStringUtils.getBuilder("¥ ")
                    .setProportion(0.5f)
                    .append(AtyUtils.get2Point(user.money))
                    .create());
        }
    }

    @Override
    public void uploadImgSuccess(int index, List<UpLoadFileBean> list) {

    }
}
