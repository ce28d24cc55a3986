/*
 * Shows the user's orders as five tabs, each a UserOrderListFragment built with its tab position,
 * and opens on the tab given by the "index" intent extra. The payment callbacks from
 * BasePayActivity are handed to the fragment of the tab that is currently visible. On a successful
 * payment it opens AddOrderSuccessActivity for that fragment's order and posts a UserOrderEvent on
 * the bus. initData depends on the views that initView looks up.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BasePayActivity;
import cn.melvirio.amusehouse.event.UserOrderEvent;
import cn.melvirio.amusehouse.ui.fifth.fragment.UserOrderListFragment;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderSuccessActivity;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

public class UserOrderListActivity extends BasePayActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab position to open, read from the "index" extra; without the extra it is 0, the first tab.
     */
    private int index;
    /**
     * One fragment per title, in the same order, so a pager position indexes straight into this
     * list; addPayOrder and paySuccess depend on that.
     */
    private List<Fragment> listFragment;

    @Override
    public void initIntent(Intent intent) {
        index = intent.getIntExtra("index", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的订单")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_tab_layout);
    }

    @Override
    public void initView() {
        super.initView();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        List<String> listTitle = new ArrayList<>();
        listTitle.add("全部");
        listTitle.add("待支付");
        listTitle.add("待发货");
        listTitle.add("待收货");
        listTitle.add("待评价");
        listFragment = new ArrayList<>();
        for (int i = 0; i < listTitle.size(); i++) {
            // Each fragment gets its tab position, from 0 for the first title to 4 for the last.
            listFragment.add(new UserOrderListFragment(i));
        }
        // A limit equal to the tab count keeps all five pages alive, so the fragment found by
        // getCurrentItem still has its state when a payment callback arrives.
        viewPager.setOffscreenPageLimit(listTitle.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // Posting defers the indicator resize and the initial tab choice until the TabLayout has
        // been laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // 设置TabLayout指示的宽度
                AtyUtils.setTabLayoutIndicator(tabLayout, 12, 12);
                viewPager.setCurrentItem(index);
            }
        });
    }

    /**
     * Forwards to the visible tab's fragment. The cast holds because every page in listFragment is
     * a UserOrderListFragment.
     */
    @Override
    public void addPayOrder(int payType, String paypwd) {
        ((UserOrderListFragment) listFragment.get(viewPager.getCurrentItem()))
                .addPayOrder(payType, paypwd);
    }

    @Override
    public void paySuccess() {
        // The order id comes from the item field of the visible fragment, so that item must be set
        // before payment succeeds.
        startActivity(new Intent(mActivity, AddOrderSuccessActivity.class)
                .putExtra("type", 6)
                .putExtra("order_id", ((UserOrderListFragment) listFragment.get(viewPager.getCurrentItem())).item.id));
        // Type 2 is posted after the success screen is started, so subscribers can update the
        // order lists.
        BusProvider.getInstance().post(new UserOrderEvent(2));
    }

    @Override
    public void payFailed() {

    }

    @Override
    public void payFinish() {

    }
}
