/*
 * Shows the details of one order, fetched by its id, and lets the user act on it according to its
 * status. initIntent reads the order id and display flags, initView binds the views, and initData
 * asks UserOrderPresenter for the detail. onSuccessResponse parses the reply, and
 * setUserOrderDetails clears every section before filling it and labelling the two action buttons.
 * onClick pairs the pressed button with the current orderStatus and starts a presenter call, the
 * pay-type dialog, the logistics screen or the address picker, always reading the dataBean stored
 * by the last load. A successful cancel, confirm or payment posts a UserOrderEvent with its own
 * code and reloads the details; a delete posts its event and closes the screen.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.OrderGoodsListAdapter;
import cn.melvirio.amusehouse.base.BasePayActivity;
import cn.melvirio.amusehouse.bean.BookPurchaseBean;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.bean.OrderGoodsList;
import cn.melvirio.amusehouse.bean.PayOrder;
import cn.melvirio.amusehouse.bean.Theorderdetails;
import cn.melvirio.amusehouse.bean.UserOrderList;
import cn.melvirio.amusehouse.event.UserOrderEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.presenter.UserOrderPresenter;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderSuccessActivity;
import cn.melvirio.amusehouse.view.UserOrderView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 *
 * 详细订单
 */

public class UserOrderDetailsActivity extends BasePayActivity<UserOrderPresenter> implements UserOrderView,
        View.OnClickListener {

    /**
     * Passed unchanged to OrderGoodsListAdapter, together with the numeric order status. It is
     * false when the intent does not carry it.
     */
    private boolean isShowTalk;
    /**
     * Order id from the intent. It is the request key for the detail, for the address update, for
     * paying a pending order and for the repeat-purchase request.
     */
    private String id;
    /**
     * Only whether this is empty matters here. A non-empty value selects the first status table in
     * setUserOrderDetails, which differs from the second only in hiding the 再次购买 button for
     * completed orders.
     */
    private String orderType;
    private int status;
    /**
     * The order from the last successful load. It is null until the first reply arrives, and
     * onClick ignores every click while it is null.
     */
    private Theorderdetails dataBean;
    private TextView tv_add_address;
    private LinearLayout ll_order_contact;
    private TextView tv_order_contact_name;
    private TextView tv_order_contact_phone;
    private TextView tv_order_contact_address;
    private ImageView iv_right;
    private RecyclerView rv_goods;
    private TextView tv_order_price;
    private TextView tv_order_num;
    private TextView tv_add_time;
    private LinearLayout ll_pay_time;
    private View line_pay_time;
    private TextView tv_pay_time;
    private LinearLayout ll_send_time;
    private View line_send_time;
    private TextView tv_send_time;
    private LinearLayout ll_confirm_time;
    private View line_confirm_time;
    private TextView tv_confirm_time;
    private TextView tv_order_status;
    private TextView tv_order_left;
    private TextView tv_order_right;
    private TextView tv_order_update;
    /**
     * The address picked in MyAddressListActivity. It is shown at once, before the server has
     * answered the update request.
     */
    private MyAddressList address;

    @Override
    public void initIntent(Intent intent) {
        // finish() only schedules closing the screen, so with an empty or missing id the remaining
        // extras are still read after it.
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
        status = intent.getIntExtra("status", 0);
        isShowTalk = intent.getBooleanExtra("isShowTalk", false);
        orderType = intent.getStringExtra("orderType");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black).setTitle("订单详情").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_order_details);
    }

    @Override
    public void initView() {
        super.initView();
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        // This screen reuses the address header layout: the add-address prompt and the right arrow
        // are hidden, and the filled contact block is shown instead.
        tv_add_address.setVisibility(View.GONE);
        ll_order_contact = (LinearLayout) findViewById(R.id.ll_order_contact);
        ll_order_contact.setVisibility(View.VISIBLE);
        tv_order_contact_name = (TextView) findViewById(R.id.tv_order_contact_name);
        tv_order_contact_phone = (TextView) findViewById(R.id.tv_order_contact_phone);
        tv_order_contact_address = (TextView) findViewById(R.id.tv_order_contact_address);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        rv_goods = (RecyclerView) findViewById(R.id.rv_goods);
        // A RecyclerView lays out nothing without a layout manager, so this must be set before
        // setUserOrderDetails attaches the adapter.
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        ll_pay_time = (LinearLayout) findViewById(R.id.ll_pay_time);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        line_pay_time = findViewById(R.id.line_pay_time);
        ll_send_time = (LinearLayout) findViewById(R.id.ll_send_time);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        line_send_time = findViewById(R.id.line_send_time);
        ll_confirm_time = (LinearLayout) findViewById(R.id.ll_confirm_time);
        tv_confirm_time = (TextView) findViewById(R.id.tv_confirm_time);
        line_confirm_time = findViewById(R.id.line_confirm_time);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_left = (TextView) findViewById(R.id.tv_order_left);
        tv_order_update = (TextView) findViewById(R.id.tv_order_update);
        tv_order_right = (TextView) findViewById(R.id.tv_order_right);
        // Only the address-change button gets its listener here. The left and right buttons are
        // wired in setUserOrderDetails after each load.
        tv_order_update.setOnClickListener(this);
    }

    @Override
    public UserOrderPresenter initPresenter() {
        return new UserOrderPresenter(mActivity);
    }

    @Override
    public void onAttachView() {
        // Registers this activity as the presenter's view, so results come back through
        // cancelOrderSuccess, confirmOrderSuccess, deleteOrderSuccess and the other callbacks
        // below.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        String url = "https://api.shop.example/f/ywgOrder/orderDetail";
        // The user token map from API is extended with the order id, and the reply arrives in
        // onSuccessResponse. This method also runs again after every action, to show the order's
        // new state.
        Map<String, String> params = API.getUserTokenMap();
        params.put("id", id);
        mPresenter.getData(url, params);
    }

    @Subscribe
    public void updateUserOrderEvent(UserOrderEvent event) {
        initData();
    }

    @Override
    public void onSuccessResponse(String result) {
        // A reply rejected by API.filterJson, or one that parses to an empty list, leaves the
        // screen as it was. Otherwise only the first parsed element is shown.
        if (API.filterJson(result)) {
            List<Theorderdetails> datas = API.parseJson(result,
                    Theorderdetails.class);
            if (datas != null && datas.size() > 0) {
                setUserOrderDetails(datas.get(0));
            }
        }
    }

    @Override
    public void onFailedResponse(String result) {
    }

    /**
     * 订单详情信息
     *
     * @param dataBean
     */
    private void setUserOrderDetails(final Theorderdetails dataBean) {
        this.dataBean = dataBean;
        // Every field is cleared and every optional row hidden first. A reload after a status
        // change therefore keeps no label, time or button from the old state; for example, after
        // confirming receipt the send and pay rows are rebuilt from the new data.
        tv_order_contact_name.setText(null);
        tv_order_contact_phone.setText(null);
        tv_order_contact_address.setText(null);

        rv_goods.setVisibility(View.GONE);
        tv_order_price.setText(null);
        tv_order_num.setText(null);
        tv_add_time.setText(null);

        ll_pay_time.setVisibility(View.GONE);
        line_pay_time.setVisibility(View.GONE);
        tv_pay_time.setText(null);

        ll_send_time.setVisibility(View.GONE);
        line_send_time.setVisibility(View.GONE);
        tv_send_time.setText(null);

        ll_confirm_time.setVisibility(View.GONE);
        line_confirm_time.setVisibility(View.GONE);
        tv_confirm_time.setText(null);

        tv_order_status.setText(null);
        tv_order_left.setText(null);
        tv_order_left.setVisibility(View.GONE);
        tv_order_right.setText(null);
        tv_order_right.setVisibility(View.GONE);

        // With a null order everything stays cleared and the action buttons keep their old
        // listeners.
        if (dataBean != null) {
            tv_order_contact_name.setText(dataBean.shren);
            tv_order_contact_phone.setText(AtyUtils.formatMobile(dataBean.shdh));
            tv_order_contact_address.setText(dataBean.shdz);

            if (dataBean.itemList != null && dataBean.itemList.size() > 0) {
                List<Theorderdetails.ItemListBean> itemList = dataBean.itemList;
                // Each detail item is copied into a UserOrderList.ItemListBean so the shared list
                // adapter can display it. The copy keeps the same order and has one entry per
                // item, so an adapter position is also an index into dataBean.itemList.
                List<UserOrderList.ItemListBean> goodslist = new ArrayList<UserOrderList.ItemListBean>();
                for (Theorderdetails.ItemListBean item : itemList) {
                    UserOrderList.ItemListBean good = new UserOrderList.ItemListBean(
                            item.goodsCount, item.mainImage, item.specName, item.goodsPrice,
                            item.evaluateFlag, item.goodsName, item.evaluateId);
                    goodslist.add(good);
                }
                // The adapter receives isShowTalk and the order status converted with
                // Integer.valueOf, so orderStatus has to be a decimal string at this point.
                OrderGoodsListAdapter adapter = new OrderGoodsListAdapter(0, goodslist, isShowTalk,
                        Integer.valueOf(dataBean.orderStatus));
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                        // Reads through the field rather than the captured parameter, so a click
                        // resolves against the order from the latest load.
                        Theorderdetails.ItemListBean item = UserOrderDetailsActivity.this.dataBean.itemList.get(pos);
                        if (view.getId() == R.id.tv_order_talk) {
                            // For an item not yet evaluated, its price, name, image, item id, spec
                            // and count are packed into an OrderGoodsList. That object is sent
                            // with this order's id to the write-evaluation screen.
                            if (item.evaluateFlag.equals("0")) {// 未评论
                                OrderGoodsList good = new OrderGoodsList();
                                good.goods_price = item.goodsPrice;
                                good.goods_name = item.goodsName;
                                good.goods_image = item.mainImage;
                                good.goods_id = item.itemId;
                                good.goods_spec_id = item.specId;
                                good.goods_spec_name = item.specName;
                                good.goods_count = item.goodsCount;
                                startActivity(new Intent(mActivity, AddGoodsTalkActivity.class)
                                        .putExtra("order_id", id)
                                        .putExtra("goods", good));
                            } else if (item.evaluateFlag.equals("1")) {// 已评论
                                // For an evaluated item, the item id is sent as order_id and the
                                // evaluation id as goods_id. Any evaluateFlag other than "0" or
                                // "1" does nothing.
                                startActivity(new Intent(mActivity, SeeGoodsTalkActivity.class)
                                        .putExtra("order_id", item.itemId)
                                        .putExtra("goods_id", item.evaluateId));
                            }
                        }
                    }
                });
                rv_goods.setAdapter(adapter);
                rv_goods.setVisibility(View.VISIBLE);
            }
            // The prefix 合计： keeps the default colour, and "¥ " plus the total formatted by
            // AtyUtils.get2Point is drawn in the theme colour.
            tv_order_price.setText(SpannableStringUtils.getBuilder("合计：")
                    .append("¥ " + AtyUtils.get2Point(dataBean.totalPrice))
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
            tv_order_num.setText(dataBean.orderNo);
            // Appending "" turns createDate into text whatever its type, so a null value appears
            // as the word null. The same holds for fukuanDate below.
            tv_add_time.setText(dataBean.createDate + "");

            // 后面的状态依次显示前面各阶段的时间
            switch (dataBean.orderStatus) {
                // The cases share one break. For status "2", control enters at case 2 and runs on
                // through case 1, so the send and pay times show but the confirm time does not.
                // Status "3" or "4" shows all three times, and "0", "5" or any unknown status
                // shows none.
                case "4":
                case "3":
                    ll_confirm_time.setVisibility(View.VISIBLE);
                    line_confirm_time.setVisibility(View.VISIBLE);
                    tv_confirm_time.setText(dataBean.shouhuoDate);
                case "2":
                    ll_send_time.setVisibility(View.VISIBLE);
                    line_send_time.setVisibility(View.VISIBLE);
                    tv_send_time.setText(dataBean.fahuoDate);
                case "1":
                    ll_pay_time.setVisibility(View.VISIBLE);
                    line_pay_time.setVisibility(View.VISIBLE);
                    tv_pay_time.setText(dataBean.fukuanDate + "");
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(orderType)) {
                // Both tables map the status to the same labels: "0" offers cancel and pay, "2"
                // logistics and confirm receipt, "3" logistics only, "4" logistics and buy again,
                // "5" delete. Status "1" offers only the address change.
                switch (dataBean.orderStatus) {
                    case "0":
                        // 待支付
                        tv_order_status.setText("待支付");
                        tv_order_left.setText("取消订单");
                        tv_order_left.setVisibility(View.VISIBLE);
                        tv_order_right.setText("立即支付");
                        tv_order_right.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        // 待发货
                        tv_order_status.setText("待发货");
                        // Status 1 shows neither the left nor the right button; the only action
                        // revealed is the address-change button.
                        tv_order_update.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        // 待收货
                        tv_order_status.setText("待收货");
                        tv_order_left.setText("查看物流");
                        tv_order_left.setVisibility(View.VISIBLE);
                        tv_order_right.setText("确认收货");
                        tv_order_right.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        // 待评价
                        tv_order_status.setText("待评价");
                        tv_order_left.setText("删除订单");
                        // The left label is set, but the button stays hidden, so only 查看物流 on the
                        // right is offered.
                        tv_order_left.setVisibility(View.GONE);
                        tv_order_right.setText("查看物流");
                        tv_order_right.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        // 已完成
                        tv_order_status.setText("已完成");
                        tv_order_left.setText("查看物流");
                        tv_order_left.setVisibility(View.VISIBLE);
                        tv_order_right.setText("再次购买");
                        // This is where the two tables differ: with orderType set, 再次购买 is
                        // labelled but kept hidden.
                        tv_order_right.setVisibility(View.GONE);
                        break;
                    case "5":
                        // 已取消
                        tv_order_left.setVisibility(View.GONE);
                        tv_order_status.setText("已取消");
                        tv_order_right.setText("删除订单");
                        tv_order_right.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // An unknown status keeps the cleared state: no status text and both
                        // buttons hidden.
                        tv_order_status.setText(null);
                        tv_order_left.setText(null);
                        tv_order_left.setVisibility(View.GONE);
                        tv_order_right.setText(null);
                        tv_order_right.setVisibility(View.GONE);
                        break;
                }
            } else {
                switch (dataBean.orderStatus) {
                    case "0":
                        // 待支付
                        tv_order_status.setText("待支付");
                        tv_order_left.setText("取消订单");
                        tv_order_left.setVisibility(View.VISIBLE);
                        tv_order_right.setText("立即支付");
                        tv_order_right.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        // 待发货
                        tv_order_status.setText("待发货");
                        tv_order_update.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        // 待收货
                        tv_order_status.setText("待收货");
                        tv_order_left.setText("查看物流");
                        tv_order_left.setVisibility(View.VISIBLE);
                        tv_order_right.setText("确认收货");
                        tv_order_right.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        // 待评价
                        tv_order_status.setText("待评价");
                        tv_order_left.setText("删除订单");
                        tv_order_left.setVisibility(View.GONE);
                        tv_order_right.setText("查看物流");
                        tv_order_right.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        // 已完成
                        tv_order_status.setText("已完成");
                        tv_order_left.setText("查看物流");// 查看物流
                        tv_order_left.setVisibility(View.VISIBLE);
                        tv_order_right.setText("再次购买");
                        // Without orderType the 再次购买 button is visible. onClick handles it by
                        // opening the pay-type dialog.
                        tv_order_right.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        // 已取消
                        tv_order_left.setVisibility(View.GONE);
                        tv_order_status.setText("已取消");
                        tv_order_right.setText("删除订单");
                        tv_order_right.setVisibility(View.VISIBLE);
                        break;
                    default:
                        tv_order_status.setText(null);
                        tv_order_left.setText(null);
                        tv_order_left.setVisibility(View.GONE);
                        tv_order_right.setText(null);
                        tv_order_right.setVisibility(View.GONE);
                        break;
                }
            }

            // Listeners are set on every load. onClick reads dataBean.orderStatus again, so the
            // action follows the status of the latest load rather than the text on the button.
            tv_order_left.setOnClickListener(this);
            tv_order_right.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the first successful load are ignored.
        if (dataBean != null) {
            switch (v.getId()) {
                case R.id.tv_order_left:
                    // Actions for the left button by status: "0" cancels through the presenter,
                    // and "2", "4" and "5" open the logistics screen. Any other status does
                    // nothing.
                    switch (dataBean.orderStatus) {
                        case "0":
                            // 待支付
                            mPresenter.cancelOrder(dataBean.id);
                            break;
                        case "2":
                            // 待收货
                            startActivity(new Intent(mActivity, SeeCourierActivity.class)
                                    .putExtra("goods_image", dataBean.itemList.get(0).mainImage)
                                    .putExtra("order_status", Integer.valueOf(dataBean.orderStatus))
                                    .putExtra("courier_name", dataBean.logisticsName)
                                    .putExtra("courier_type", dataBean.logisticsCode)
                                    .putExtra("courier_postid", dataBean.logisticsNo)
                                    .putExtra("courier_phone", dataBean.courierPhone));
                            break;
                        case "4":
                            // 已完成
                            startActivity(new Intent(mActivity,
                                    SeeCourierActivity.class)
                                    .putExtra("goods_image", dataBean.itemList.get(0).mainImage)
                                    .putExtra("order_status",
                                            Integer.valueOf(dataBean.orderStatus))
                                    .putExtra("courier_name",
                                            dataBean.logisticsName)
                                    .putExtra("courier_type",
                                            dataBean.logisticsCode)
                                    .putExtra("courier_postid",
                                            dataBean.logisticsNo)
                                    .putExtra("courier_phone",
                                            dataBean.courierPhone));
                            break;
                        case "5":
                            // 已取消
                            startActivity(new Intent(mActivity,
                                    SeeCourierActivity.class)
                                    .putExtra("goods_image", dataBean.itemList.get(0).mainImage)
                                    .putExtra("order_status",
                                            Integer.valueOf(dataBean.orderStatus))
                                    .putExtra("courier_name",
                                            dataBean.logisticsName)
                                    .putExtra("courier_type",
                                            dataBean.logisticsCode)
                                    .putExtra("courier_postid",
                                            dataBean.logisticsNo)
                                    .putExtra("courier_phone",
                                            dataBean.courierPhone));
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.tv_order_right:
                    // Actions for the right button by status: "0" and "4" open the pay-type
                    // dialog, "2" confirms receipt, "3" shows logistics and "5" deletes the order.
                    switch (dataBean.orderStatus) {
                        case "0":
                            // 待支付
                            dialogPay.showPayTypeDialog(true, dataBean.totalPrice);
                            break;
                        case "2":
                            // 待收货
                            mPresenter.confirmOrder(dataBean.id);
                            break;
                        case "3":
                            // 待评价
                            startActivity(new Intent(mActivity,
                                    SeeCourierActivity.class)
                                    .putExtra("goods_image", dataBean.itemList.get(0).mainImage)
                                    .putExtra("order_status",
                                            Integer.valueOf(dataBean.orderStatus))
                                    .putExtra("courier_name",
                                            dataBean.logisticsName)
                                    .putExtra("courier_type",
                                            dataBean.logisticsCode)
                                    .putExtra("courier_postid",
                                            dataBean.logisticsNo)
                                    .putExtra("courier_phone",
                                            dataBean.courierPhone));
                            break;
                        case "4":
                            // 已完成
                            dialogPay.showPayTypeDialog(true, dataBean.totalPrice);
                            break;
                        case "5":
                            // 已取消
                            mPresenter.deleteOrder(dataBean.id);
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.tv_order_update:
                    // 修改地址
                    startActivityForResult(new Intent(mActivity, MyAddressListActivity.class).putExtra("isReturn", true), 1);
                    break;
            }
        }
    }

    @Override
    public void cancelOrderSuccess(String result) {
        // Code 1 marks a cancel. The reload that follows shows the order's new status.
        BusProvider.getInstance().post(new UserOrderEvent(1));
        initData();
    }

    @Override
    public void addPayOrder(final int paytype, final String paypwd) {
        // A pending order is paid directly under its own id. The return skips the repeat-purchase
        // request below.
        if ("0".equals(dataBean.orderStatus)) {// 待支付: 付这一单, 不再另下单
            payOrder("https://api.shop.example/f/ywgOrder/pay", paytype, id, 1);
            return;
        }
        // For any other status, the server first creates a new order from this one. The id of the
        // first element in the reply is then paid, so the reply must contain at least one element.
        String url = "https://api.shop.example/f/ywgOrder/moreBuyGoods";
        Map<String, String> params = API.getUserTokenMap();
        params.put("id", id);
        ZmStringRequest request = new ZmStringRequest(url,
                params,
                new VolleyDatasListener<BookPurchaseBean>(this, BookPurchaseBean.class) {
                    @Override
                    public void onDatasResponse(List<BookPurchaseBean> datas) {
                        payOrder("https://api.shop.example/f/ywgOrder/pay",
                                paytype, datas.get(0).id, 1);
                    }
                }, new VolleyErrorListener(this, "确认收货", "确认收货失败，请稍后再试！")// 确认收货
        );
        ZmVolley.request(request);
    }

    @Override
    public void payOrderSuccess(int paytype, String paypwd, PayOrder order) {
        // Passes the server's PayOrder, the chosen pay type and the password on to the base class.
        getPayType(paytype, paypwd, order);
    }

    @Override
    public void paySuccess() {
        // Opens the success screen with type 6 and this order's id, posts event code 2, and
        // reloads the details.
        startActivity(new Intent(mActivity, AddOrderSuccessActivity.class).putExtra("type", 6).putExtra("order_id", dataBean.id));
        BusProvider.getInstance().post(new UserOrderEvent(2));
        initData();
    }

    @Override
    public void payFailed() {
    }

    @Override
    public void payFinish() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or a missing result intent leaves the shown address unchanged.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            switch (requestCode) {
                case 1:
                    // The header shows the chosen address at once, and then the presenter sends
                    // the change for this order. getUpdateAddess only reports success.
                    address = (MyAddressList) intent.getSerializableExtra("address");
                    tv_order_contact_name.setText(address.shren);
                    tv_order_contact_phone.setText(AtyUtils.formatMobile(address.shdh));
                    tv_order_contact_address.setText(address.shdz);
                    mPresenter.setUpdateAddess(id, address.id);
                    break;
            }
        }
    }

    @Override
    public void confirmOrderSuccess(String result) {
        // Code 3 marks a confirmed receipt. The reload then shows the confirm time and the new
        // buttons.
        BusProvider.getInstance().post(new UserOrderEvent(3));
        initData();
    }

    @Override
    public void Onceagaintobuy(String result) {
    }

    @Override
    public void getUpdateAddess() {
        // Only shows a toast; the header already shows the new address, set in onActivityResult.
        AtyUtils.showShort(mActivity, "修改成功", false);

    }

    @Override
    public void deleteOrderSuccess(String result) {
        // Code 4 marks a deletion. The screen closes instead of reloading, because the order was
        // deleted.
        BusProvider.getInstance().post(new UserOrderEvent(4));
        finish();
    }
}
