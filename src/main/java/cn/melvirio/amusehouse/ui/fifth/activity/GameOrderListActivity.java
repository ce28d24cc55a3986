/*
 * Shows a user's game orders in five tabbed pages and lets the user pay a price difference on one
 * order. initData builds one GameOrderListFragment for each page index from 0 to 4 and picks the
 * starting tab from the intent's "type" and "index" extras. A difference payment starts with
 * setId, which stores the order id and amount and then loads the user's addresses. When a default
 * address is found, its id is kept and the pay-type dialog opens. addPayOrder then posts the
 * difference order and passes the returned order id to payOrder, and a successful payment posts a
 * refresh event on the bus.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GameOrderViewPagerAdapter;
import cn.melvirio.amusehouse.base.BasePayActivity;
import cn.melvirio.amusehouse.bean.BookPurchaseBean;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.event.ListTheResfshEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.fifth.fragment.GameOrderListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GameOrderListActivity extends BasePayActivity {

    private TabLayout tl_gameorder;
    private ViewPager vp_gameorder;

    private int type;
    private int index ;
    private GameOrderListFragment gameOrderListFragment;
    private ArrayList<Fragment> list;
    /**
     * Order id sent as "setOrderId" when the difference order is placed; it is set by setId.
     */
    public String id;

    /**
     * Id of the user's default address, filled in by getaddrId and read by addPayOrder.
     */
    public String addrId;

    /**
     * Amount passed to the pay-type dialog.
     */
    public double difference;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("我的游戏").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_gameorderlist);
    }

    @Override
    public void initIntent(Intent intent) {
        this.index = intent.getIntExtra("index",0);
        this.type = intent.getIntExtra("type",0);
    }

    @Override
    public void initData() {
        tl_gameorder = (TabLayout) findViewById(R.id.tl_gameorder);
        vp_gameorder = (ViewPager) findViewById(R.id.vp_gameorder);
        // Keeps two pages on each side of the current one alive, so neighbouring order lists are
        // not rebuilt on every swipe.
        vp_gameorder.setOffscreenPageLimit(2);
        list = new ArrayList<>();
        // Each fragment gets its own page index, 0 to 4, matching the five tabs.
        for (int i = 0;i < 5; i++){
            gameOrderListFragment = new GameOrderListFragment(i);
            list.add(gameOrderListFragment);
        }
        GameOrderViewPagerAdapter gameOrderViewPagerAdapter = new GameOrderViewPagerAdapter(getSupportFragmentManager(),list);
        vp_gameorder.setAdapter(gameOrderViewPagerAdapter);
        tl_gameorder.setupWithViewPager(vp_gameorder);
        // Types 0 and 2 both open the tab given by "index", and any other type is itself used as
        // the tab position, so type 3 opens the fourth tab; with both extras missing, the first
        // tab opens.
        if (type == 0){
            vp_gameorder.setCurrentItem(index);
        }else if (type == 2){
            vp_gameorder.setCurrentItem(index);
        }else {
            vp_gameorder.setCurrentItem(type);
        }

    }

    /**
     * Calling this is what starts a payment, because getaddrId opens the pay dialog once a default
     * address is known.
     */
    public void setId(String id, Double difference) {
        this.id = id;
        this.difference = difference;
        getaddrId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 补差价下单
     */
    @Override
    public void addPayOrder(final int payType, String paypwd) {
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        params.put("addrId", addrId);
        params.put("setOrderId", id);
        ZmStringRequest request = new ZmStringRequest("https://api.backend.example/f/ywgOrder/buchajia", params, new VolleyDatasListener<BookPurchaseBean>(this, BookPurchaseBean.class) {

            @Override
            public void onDatasResponse(List<BookPurchaseBean> bookPurchaseBeen) {
                // Only the first returned entry is used; a null or empty list starts no payment.
                if (bookPurchaseBeen != null && bookPurchaseBeen.size() > 0) {
                    payOrder("https://api.backend.example/f/ywgOrder/pay", payType, bookPurchaseBeen.get(0).id, 2);
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        }, new VolleyErrorListener(this, "补差价下单"));
        ZmVolley.request(request);

    }

    @Override
    public void paySuccess() {
        Toast.makeText(mActivity,"支付成功",Toast.LENGTH_SHORT).show();
        // Subscribers to ListTheResfshEvent can reload their lists after the payment.
        BusProvider.getInstance().post(new ListTheResfshEvent(1));
    }

    @Override
    public void payFailed() {

    }

    @Override
    public void payFinish() {

    }

    //获取默认地址
    public void getaddrId() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://api.backend.example/f/ywgAddr/myAddr", params, new VolleyDatasListener<MyAddressList>(this, MyAddressList.class) {

            @Override
            public void onDatasResponse(List<MyAddressList> datas) {
                // Each address whose defaultFlag is "1" sets addrId and opens the dialog; if none
                // is flagged, addrId keeps its old value and no dialog appears.
                for (MyAddressList data : datas) {
                    if ("1".equals(data.defaultFlag)){
                        addrId = data.id;
                        dialogPay.showPayTypeDialog(true, difference);
                    }
                }
            }
        }, new VolleyErrorListener(this, "获取用户地址", "获取地址失败请稍后重试"));
        ZmVolley.request(request);
    }
}
