/*
 * Hosts the five main tabs. Each RadioButton is tied to one lazily created fragment in fl_main,
 * and tabs are switched by show and hide rather than replace, so each fragment keeps its state.
 * The tab to open comes from the intent's "index" extra, both at start and on onNewIntent. The
 * presenter fetches the app version once and the unread counts on every resume and bus event. The
 * first location fix that carries a city name is stored in MyApplication and announced on the bus.
 */
package cn.melvirio.amusehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.bean.AppVersion;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.base.BMapLocationActivity;
import cn.melvirio.amusehouse.bean.CityList;
import cn.melvirio.amusehouse.bean.UnreadMsgData;
import cn.melvirio.amusehouse.dialog.UpgradeDialog;
import cn.melvirio.amusehouse.event.CityEvent;
import cn.melvirio.amusehouse.event.LoginEvent;
import cn.melvirio.amusehouse.event.MainEvent;
import cn.melvirio.amusehouse.event.MessageEvent;
import cn.melvirio.amusehouse.presenter.MainPresenter;
import cn.melvirio.amusehouse.ui.fifth.FifthFragment;
import cn.melvirio.amusehouse.ui.first.FirstFragment;
import cn.melvirio.amusehouse.ui.fourth.FourthFragment;
import cn.melvirio.amusehouse.ui.second.SecondFragment;
import cn.melvirio.amusehouse.ui.third.ThirdFragment;
import cn.melvirio.amusehouse.view.MainView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.squareup.otto.Subscribe;

import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 主页：首页、分类、许愿树、购物车、我的
 */
public class MainActivity extends BMapLocationActivity<MainPresenter> implements MainView,
        RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg_main;
    public RadioButton btn_main_tab1, btn_main_tab2, btn_main_tab3, btn_main_tab4, btn_main_tab5;
    /**
     * Lists the tabs in index order. Position i in tabs matches fragments[i] and the fragment tag
     * "tab" + i.
     */
    private RadioButton[] tabs;
    private TextView tv_cart_count;
    /**
     * Cache of the tab fragments, filled lazily. A null entry means the fragment has not been
     * created yet or not yet found by its tag.
     */
    private Fragment[] fragments = new Fragment[5];
    /**
     * Ensures the city is written and announced only once per activity instance.
     */
    private boolean isLocated;// 是否已定位过城市

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_main);
    }

    @Override
    public void initView() {
        super.initView();
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        btn_main_tab1 = (RadioButton) findViewById(R.id.btn_main_tab1);
        btn_main_tab2 = (RadioButton) findViewById(R.id.btn_main_tab2);
        btn_main_tab3 = (RadioButton) findViewById(R.id.btn_main_tab3);
        btn_main_tab4 = (RadioButton) findViewById(R.id.btn_main_tab4);
        btn_main_tab5 = (RadioButton) findViewById(R.id.btn_main_tab5);
        tv_cart_count = (TextView) findViewById(R.id.tv_cart_count);
        tabs = new RadioButton[]{btn_main_tab1, btn_main_tab2, btn_main_tab3, btn_main_tab4, btn_main_tab5};
        rg_main.setOnCheckedChangeListener(this);
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(mActivity);
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Depends on tabs having been filled in initView. Checking a tab fires onCheckedChanged,
        // which creates and shows the first fragment.
        selectTab(getIntent());
        mPresenter.getVersion(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the new extras, not the ones
        // the activity was started with.
        setIntent(intent);
        selectTab(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getUnreadMsgData();
    }

    // index：1首页 2分类 3许愿树 4购物车 5我的
    private void selectTab(Intent intent) {
        // A missing extra means tab 1. An out-of-range value such as 0 or 6 is ignored and the
        // current tab stays selected. Checking a tab that is already checked fires no change
        // event.
        int index = intent.getIntExtra("index", 1);
        if (index >= 1 && index <= tabs.length) {
            tabs[index - 1].setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every tab is handled in one transaction, so the new tab is shown and all others hidden
        // together.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            boolean checked = tabs[i].getId() == checkedId;
            tabs[i].setTextColor(ContextCompat.getColor(mActivity, checked ? R.color.colorTheme : R.color.colorText));
            if (fragments[i] == null) {
                // After the activity is recreated, the FragmentManager still holds the restored
                // fragments, so they are found again by tag instead of being added a second time.
                fragments[i] = mFragmentManager.findFragmentByTag("tab" + i);
            }
            // Only the checked tab creates its fragment. For index extra 3, tabs[2] is checked and
            // a ThirdFragment is added under tag "tab2".
            if (checked && fragments[i] == null) {
                fragments[i] = newFragment(i);
                ft.add(R.id.fl_main, fragments[i], "tab" + i);
            } else if (fragments[i] != null) {
                if (checked) {
                    ft.show(fragments[i]);
                } else {
                    ft.hide(fragments[i]);
                }
            }
        }
        // Allows state loss so that a tab switch arriving after the state has been saved, for
        // example through onNewIntent, does not throw.
        ft.commitAllowingStateLoss();
    }

    private Fragment newFragment(int i) {
        switch (i) {
            case 0:
                return new FirstFragment();
            case 1:
                return new SecondFragment();
            case 2:
                return new ThirdFragment();
            case 3:
                return new FourthFragment();
            default:
                return new FifthFragment();
        }
    }

    /**
     * 显示未读数量，为0时隐藏
     */
    public static void setUnreadLabel(TextView tv, int count) {
        // A zero or negative count hides the badge, and its old text is left in place.
        if (count > 0) {
            tv.setText(String.valueOf(count));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCartCount(int cartCount) {
        setUnreadLabel(tv_cart_count, cartCount);
    }

    @Override
    public void setUnreadMsgData(UnreadMsgData data) {
        // A null result counts as zero. The sum is posted on the bus rather than shown here, so
        // subscribers display it.
        int count = data == null ? 0 : data.sysMsgCount + data.sysNoticeCount;
        BusProvider.getInstance().post(new MessageEvent(1, count));
    }

    @Override
    public void setRegionList(List<CityList> list) {
    }

    @Override
    public void setVersion(final AppVersion version) {
        // The dialog appears only when the server's version number is higher than the installed
        // version code.
        if (version != null && version.AndroidVersion > AtyUtils.getVersionCode(mActivity)) {
            new UpgradeDialog(mActivity, new OnCallbackListener() {
                @Override
                public void onCallback(int index, Object... obj) {
                    // Callback index 1 opens the download path in a browser. Other indices do
                    // nothing here.
                    if (index == 1) {
                        AtyUtils.openBrowser(mActivity, version.AndroidFilePath);
                    }
                }
            }).showUpgradeDialog(version.AndroidTitle, version.AndroidContents, version.AndroidFilePath, version.AndroidIsUpdate);
        }
    }

    @Override
    public void onLocationSuccess(BDLocation location, MyLocationData locData) {
        // Fixes without a city are skipped and do not set isLocated, so a later fix with a city
        // can still be used.
        if (!isLocated && !TextUtils.isEmpty(location.getCity())) {
            isLocated = true;
            // The shared field is written before CityEvent is posted, so subscribers that read it
            // see the new city.
            MyApplication.local_city_name = location.getCity();
            BusProvider.getInstance().post(new CityEvent(1));
        }
    }

    // 购物车、下单、阅读公告后更新未读消息和购物车数量
    @Subscribe
    public void updateMainEvent(MainEvent event) {
        mPresenter.getUnreadMsgData();
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        mPresenter.getUnreadMsgData();
        // Every login event refreshes the unread counts, and type 2 also clears the cart badge.
        if (event.type == 2) {
            setCartCount(0);
        }
    }
}
