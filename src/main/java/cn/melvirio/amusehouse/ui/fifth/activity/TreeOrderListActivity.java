/*
 * Wish-record list screen: a ViewPager holds five TreeOrderListFragment tabs, indexed 0 to 4, and
 * opens on the tab whose index comes from the intent extra "type". As the pay-type listener, it
 * pays for the wish whose id was stored through setWishId. When nothing is stored, the dialog's
 * choice is dropped. A successful payment posts UserOrderEvent(2) so that subscribed lists can
 * react.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GameOrderViewPagerAdapter;
import cn.melvirio.amusehouse.base.BasePayActivity;
import cn.melvirio.amusehouse.dialog.PayTypeDialog;
import cn.melvirio.amusehouse.event.UserOrderEvent;
import cn.melvirio.amusehouse.ui.fifth.fragment.TreeOrderListFragment;

import java.util.ArrayList;

import zm.bus.event.BusProvider;

public class TreeOrderListActivity extends BasePayActivity implements PayTypeDialog.OnGetPayTypeListener {

    private TabLayout tl_gameorder;
    private ViewPager vp_gameorder;
    /**
     * Defaults to 0 when the extra is missing; it is used as the ViewPager index, so it is
     * expected to be in 0..4.
     */
    private int type;// 初始化选择订单类型
    private String wishId;// 许愿订单id

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("许愿记录").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_gameorderlist);
    }

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void initData() {
        tl_gameorder = (TabLayout) findViewById(R.id.tl_gameorder);
        vp_gameorder = (ViewPager) findViewById(R.id.vp_gameorder);

        ArrayList<Fragment> list = new ArrayList<Fragment>();
        // The tab count is fixed at five, with one fragment built for each index.
        for (int i = 0; i < 5; i++) {
            list.add(new TreeOrderListFragment(i));
        }
        GameOrderViewPagerAdapter adapter = new GameOrderViewPagerAdapter(getSupportFragmentManager(), list);
        vp_gameorder.setAdapter(adapter);
        tl_gameorder.setupWithViewPager(vp_gameorder);

        // Posted so the indicator width and the initial page are set after the TabLayout has been
        // laid out.
        tl_gameorder.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tl_gameorder, 12, 12);
                // For example, type 3 opens the fourth tab.
                vp_gameorder.setCurrentItem(type);
            }
        });
    }

    @Override
    public void addPayOrder(int payType, String paypwd) {
        // A null wishId means no wish has been set, and the payment request is skipped without
        // notice.
        if (wishId != null) {
            payOrder("https://api.backend.example/f/ywgWishTree/willWishPay", payType, wishId, 2);
        }
    }

    @Override
    public void paySuccess() {
        // Announces the successful payment on the event bus so that order subscribers can refresh.
        BusProvider.getInstance().post(new UserOrderEvent(2));
    }

    @Override
    public void payFailed() {
    }

    @Override
    public void payFinish() {
    }

    /**
     * Holds the wish id for the next addPayOrder; each call overwrites the previous id.
     */
    public void setWishId(String wishId) {
        this.wishId = wishId;
    }

}
