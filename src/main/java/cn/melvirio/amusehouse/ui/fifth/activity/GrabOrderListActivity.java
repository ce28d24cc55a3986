/*
 * Shows five order-list pages in a swipeable pager with matching tabs, and opens on the page the
 * caller asks for. initIntent stores the "type" extra and initData later uses it as the starting
 * page, so this relies on initIntent running before initData; if it has not, type is still 0 and
 * the first page shows. initData builds one GrabOrderListFragment per index, gives them to a
 * GameOrderViewPagerAdapter, and ties the TabLayout to the ViewPager.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GameOrderViewPagerAdapter;
import cn.melvirio.amusehouse.base.BasePayActivity;
import cn.melvirio.amusehouse.ui.fifth.fragment.GrabOrderListFragment;

import java.util.ArrayList;

public class GrabOrderListActivity extends BasePayActivity {
    private TabLayout tl_gameorder;
    private ViewPager vp_gameorder;
    /**
     * Zero-based index of the page shown first; it comes from the "type" extra.
     */
    private int type;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("活动记录").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_gameorderlist);
    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing "type" extra gives 0, which opens the first page.
        type = intent.getIntExtra("type",0);
    }

    @Override
    public void initData() {
        tl_gameorder = (TabLayout) findViewById(R.id.tl_gameorder);
        vp_gameorder = (ViewPager) findViewById(R.id.vp_gameorder);

        ArrayList<Fragment> list = new ArrayList<>();

        // Each fragment gets its loop index 0 to 4, matching its pager position, so a type of 2
        // opens the page built with index 2.
        for (int i=0; i<5; i++){
            GrabOrderListFragment grabOrderListFragment = new GrabOrderListFragment(i);
             list.add(grabOrderListFragment);
        }
        GameOrderViewPagerAdapter gameOrderViewPagerAdapter = new GameOrderViewPagerAdapter(getSupportFragmentManager(), list);
        vp_gameorder.setAdapter(gameOrderViewPagerAdapter);
        // The adapter is set first so that the TabLayout builds one tab for each page the adapter
        // already holds.
        tl_gameorder.setupWithViewPager(vp_gameorder);
        // ViewPager limits the position to the range of pages, so a type of 7 lands on the last
        // page, index 4.
        vp_gameorder.setCurrentItem(type);
    }


    @Override
    public void addPayOrder(int payType, String paypwd) {

    }

    @Override
    public void paySuccess() {

    }

    @Override
    public void payFailed() {

    }

    @Override
    public void payFinish() {

    }
}
