/*
 * Shows the user's delivery addresses by putting a MyAddressListFragment into fl_fragment.
 * initIntent reads the "isReturn" extra, and initData passes it to the fragment's constructor, so
 * initIntent has to run before initData for the flag to reach the fragment.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.ui.fifth.fragment.MyAddressListFragment;

public class MyAddressListActivity extends BaseActivity {

    private MyAddressListFragment fragment;
    /**
     * false when the caller gives no "isReturn" extra. Its only use here is as the fragment's
     * constructor argument.
     */
    private boolean isReturn;

    @Override
    public void initIntent(Intent intent) {
        isReturn = intent.getBooleanExtra("isReturn", false);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("我的收货地址").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initData() {
        fragment = new MyAddressListFragment(isReturn);
        // replace removes any fragment already in fl_fragment, so one address list is shown at a
        // time.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
