/*
 * Hosts the user's collection list. The title bar's menu toggles a static edit flag, switches its
 * label between the two captions, and posts a CollectEvent carrying -1 on the shared bus. initData
 * then places a UserCollectListFragment into the fl_fragment container.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.event.CollectEvent;
import cn.melvirio.amusehouse.ui.fifth.fragment.UserCollectListFragment;

import zm.bus.event.BusProvider;

public class UserCollectActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance; it is reset to false whenever the title
     * bar is built, so each new screen starts out of edit mode.
     */
    public static boolean isEdited;
    private UserCollectListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        isEdited = false;
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的收藏")
                .setMenuText("编辑")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        isEdited = !isEdited;
                        // The cast assumes the clicked menu view is a TextView; any other view
                        // type throws ClassCastException.
                        TextView tv = (TextView) v;
                        tv.setText(isEdited ? "完成" : "编辑");
                        // Posted after the flag flips, so any subscriber reading isEdited sees the
                        // new value.
                        BusProvider.getInstance().post(new CollectEvent(-1));
                    }
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        fragment = new UserCollectListFragment();
        // replace rather than add leaves only one fragment in the container if initData runs
        // again.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
