/*
 * Shows the user's points balance in a header, with a points-record list fragment below it. On
 * KitKat and later the header background is stretched under the status bar. The balance is fetched
 * again on every onResume through UserInfoPresenter, which delivers it to setUserInfo.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.UpLoadFileBean;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.presenter.UserInfoPresenter;
import cn.melvirio.amusehouse.ui.fifth.fragment.IntegralRecordListFragment;
import cn.melvirio.amusehouse.view.UserInfoView;

import com.welveria.statusbar.DarkStatusBar;

import java.util.List;

public class UserIntegralActivity extends BaseActivity<UserInfoPresenter> implements
        UserInfoView {

    private View view_bg;
    private LinearLayout ll_user_integral;
    private TextView tv_user_integral;

    private IntegralRecordListFragment fragment;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_integral);

    }

    @Override
    public void initView() {
        super.initView();
        view_bg = findViewById(R.id.view_bg);
        ll_user_integral = (LinearLayout) findViewById(R.id.ll_user_integral);
        tv_user_integral = (TextView) findViewById(R.id.tv_user_integral);

        // The background grows by the status bar height and the header content is pushed down by
        // the same amount. The background fills behind the status bar while the text stays below
        // it. Both views must sit in a RelativeLayout for these casts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) view_bg.getLayoutParams();
            params1.height += AtyUtils.getStatusHeight(mActivity);
            view_bg.setLayoutParams(params1);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_user_integral.getLayoutParams();
            params.setMargins(0, AtyUtils.getStatusHeight(mActivity), 0, 0);
            ll_user_integral.setLayoutParams(params);
        }

        DarkStatusBar.get().fitLight(this);
    }

    @Override
    public void initData() {
        fragment = new IntegralRecordListFragment();
        // Each call builds a new fragment and replaces whatever is in rl_fragment.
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
        // Fetching here rather than in initData refreshes the balance each time the screen returns
        // to the foreground.
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        if (user != null) {
            // Appending "" turns point into text, so setText gets a string rather than the int
            // overload that treats its argument as a resource id.
            tv_user_integral.setText(user.point+"");
        }
    }

    /**
     * Left empty because this screen uploads nothing.
     */
    @Override
    public void uploadImgSuccess(int position, List<UpLoadFileBean> imgUrl) {

    }
}
