/*
 * Shows the help-center list by putting one HelpCenterListFragment into the fl_fragment container,
 * below a title bar with a back image.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.ui.fifth.fragment.HelpCenterListFragment;

public class HelpCenterActivity extends BaseActivity {
    private HelpCenterListFragment fragment;
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("帮助中心").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        fragment = new HelpCenterListFragment();
        // replace removes any fragment already in fl_fragment before adding this one, so the
        // container holds one list at a time.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
