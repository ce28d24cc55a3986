/*
 * Shows invite records by setting activity_invite_record_list as the content and then placing an
 * InviteRecordListFragment into its rl_fragment container. initContent must set the layout before
 * initData runs, because the transaction targets a view id from that layout.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.ui.fifth.fragment.InviteRecordListFragment;

public class InviteRecordListActivity extends BaseActivity {
    private InviteRecordListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("邀请记录").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_invite_record_list);
    }

    @Override
    public void initData() {
        fragment = new InviteRecordListFragment();
        // replace removes whatever fragment sits in rl_fragment before adding this one.
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }
}
