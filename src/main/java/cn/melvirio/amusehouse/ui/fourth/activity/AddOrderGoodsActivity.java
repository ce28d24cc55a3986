/*
 * Builds and submits a goods order from item data passed in the launching Intent, then starts
 * payment and routes to the next screen. initIntent turns one of three JSON shapes into a common
 * OrderGoodsList list, and initOrder binds that list and computes the total into money. addOrder
 * reads the chosen pay type and sends one of four order requests picked by type; their responses
 * feed the inherited payOrder or finish the screen directly. The request methods share type, ids,
 * count, goodsId, payType, order_id and sysGameId. initIntent must run before initOrder, and
 * initOrder before addOrder, so that goodsList is non-null and money is set.
 */
package cn.melvirio.amusehouse.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.BookPurchaseBean;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.bean.OrderGoodsList;
import cn.melvirio.amusehouse.bean.PayOrder;
import cn.melvirio.amusehouse.bean.ShoppingCartList;
import cn.melvirio.amusehouse.bean.UserOrderList;
import cn.melvirio.amusehouse.event.GoodsCarListEvent;
import cn.melvirio.amusehouse.event.MainEvent;
import cn.melvirio.amusehouse.event.UserOrderEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.presenter.AddOrderGoodsPresenter;
import cn.melvirio.amusehouse.view.AddOrderGoodsView;
import cn.melvirio.amusehouse.widget.PayTypeView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddOrderGoodsActivity extends AddOrderActivity<AddOrderGoodsPresenter> implements AddOrderGoodsView {
    /**
     * Quantity from the "count" extra, default 0; sent with reservation and direct-buy requests.
     */
    private int count;
    /**
     * Selects the flow: 1 reservation pricing and getBookpurchase, 2 getBuynow, 3 cart items and
     * getshoppingcartOrder, 4 reordered items and getOnceagaintobuy; defaults to 1.
     */
    private int type;
    private String id;
    private String addrId;
    private String goodsId;
    /**
     * ids holds the "id" extra, sent as goodsSpecId for types 1 and 2, as cart ids for type 3 and
     * as the order id for type 4; sysGameId is filled from order responses and forwarded in
     * paySuccess.
     */
    private String ids, sysGameId;
    private String order_id;
    /**
     * Never null once initIntent returns; the adapter and total are both built from it.
     */
    private List<OrderGoodsList> goodsList;
    private RecyclerView rv_goods;
    private PayTypeView mPayTypeView;
    /**
     * Order total computed in initOrder and sent with the order and the balance check.
     */
    private double money;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 1);
        String goods = intent.getStringExtra("goods");
        ids = intent.getStringExtra("id");
        count = intent.getIntExtra("count", 0);
        goodsId = intent.getStringExtra("goodsId");
        // Asynchronous; addrId is filled later, when the response arrives.
        getGettheaddress();
        if (!TextUtils.isEmpty(goods)) {
            if (type == 3) {
                List<ShoppingCartList.SxListBean> list = JSON.parseArray(goods, ShoppingCartList.SxListBean.class);
                for (ShoppingCartList.SxListBean cartGoods : list) {
                    OrderGoodsList orderGoods = new OrderGoodsList();
                    orderGoods.goods_id = cartGoods.id;
                    orderGoods.goods_image = cartGoods.mainImage;
                    orderGoods.goods_name = cartGoods.goodsName;
                    orderGoods.goods_spec_name = cartGoods.specName;
                    // Integer.parseInt throws NumberFormatException if the cart count is not a
                    // plain integer string.
                    orderGoods.goods_count = Integer.parseInt(cartGoods.goodsCount);
                    orderGoods.goods_price = Double.valueOf(cartGoods.price);
                    // The list is created lazily, so an empty parsed array leaves it null until
                    // the fallback below.
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                    }
                    goodsList.add(orderGoods);
                }
            } else if (type == 4) {
                List<UserOrderList.ItemListBean> purchases = JSON.parseArray(goods, UserOrderList.ItemListBean.class);
                for (int i = 0; i < purchases.size(); i++) {
                    UserOrderList.ItemListBean bean = purchases.get(i);
                    OrderGoodsList orderGoods = new OrderGoodsList();
                    // Reordered items carry no goods id, so getGoodsIds yields only commas for
                    // them, e.g. two items give ",".
                    orderGoods.goods_id = "";
                    orderGoods.goods_image = bean.mainImage;
                    orderGoods.goods_name = bean.goodsName;
                    orderGoods.goods_spec_name = bean.specName;
                    orderGoods.goods_count = bean.goodsCount;
                    orderGoods.goods_price = Double.valueOf(bean.goodsPrice);
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                    }
                    goodsList.add(orderGoods);
                }
            } else {
                goodsList = JSON.parseArray(goods, OrderGoodsList.class);
            }
        }
        // Covers a missing or empty "goods" extra and empty parsed arrays, so later loops and the
        // adapter never see null.
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_order_goods);
    }

    @Override
    public void initView() {
        super.initView();
        rv_goods = (RecyclerView) findViewById(R.id.rv_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        mPayTypeView = (PayTypeView) findViewById(R.id.mPayTypeView);
    }

    @Override
    public void initOrder() {
        // 加载商品列表
        BaseQuickAdapter<OrderGoodsList, BaseViewHolder> goodsAdapter =
                new BaseQuickAdapter<OrderGoodsList, BaseViewHolder>(R.layout.item_order_goods_list, goodsList) {
                    @Override
                    protected void convert(BaseViewHolder helper, OrderGoodsList item) {
                        // 加载商品图片
                        MyApplication.imageLoader.loadImage("https://api.shop.example" + item.goods_image,
                                helper.getView(R.id.iv_goods_img));

                        // 加载商品名称
                        helper.setText(R.id.tv_goods_name, item.goods_name);

                        // 加载商品规格
                        helper.setText(R.id.tv_goods_spec, item.goods_spec_name);

                        // 加载商品单价
                        if (type == 1) {
                            // Reservation orders show goods_price2 with a gray label; every other
                            // type shows goods_price.
                            helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder("预约价格：")
                                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextLighterGray))
                                    .append("¥ " + AtyUtils.get2Point(item.goods_price2)).create());
                        } else {
                            helper.setText(R.id.tv_goods_price, "¥ " + AtyUtils.get2Point(item.goods_price));
                        }

                        // 加载商品数量
                        helper.setText(R.id.tv_goods_count, "x" + item.goods_count);
                    }
                };
        rv_goods.setAdapter(goodsAdapter);

        // 加载商品总价
        money = 0;
        // Total is the sum of count times the same price shown per row, e.g. 2 x 10.5 plus 1 x 3.0
        // gives 24.0.
        for (int i = 0; i < goodsList.size(); i++) {
            OrderGoodsList goods = goodsList.get(i);
            double price = type == 1 ? goods.goods_price2 : goods.goods_price;
            money += goods.goods_count * price;
        }
        tv_order_price.setText(SpannableStringUtils.getBuilder("合计：")
                .append("¥ " + AtyUtils.get2Point(money))
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme))
                .create());
    }

    @Override
    protected void setBalance() {
        super.setBalance();
        mPayTypeView.setBalance(balance);
    }

    @Subscribe
    public void updateAddress(MyAddressList address) {
        if (address != null && !TextUtils.isEmpty(address_id)) {
            if (TextUtils.equals(address.id + "", address_id)) {
                // Edit type 1 reloads the address from the server, 2 applies the posted one
                // directly; other values are ignored.
                switch (address.edit_type) {
                    case 1:
                        getAddress();
                        break;
                    case 2:
                        setAddress(address);
                        break;
                }
            }
        }
    }

    @Override
    public AddOrderGoodsPresenter initPresenter() {
        return new AddOrderGoodsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Last pay type picked in addOrder; the request callbacks read it later when they call
     * payOrder.
     */
    private int payType;

    @Override
    public void addOrder() {
        payType = mPayTypeView.getPayType();
        if (payType == 0) {
            AtyUtils.showShort(mActivity, "请选择支付方式", false);
        } else {
            mPresenter.addOrderGoods(address_id, getGoodsIds(), money, payType);
            if (payType == 1 && money > mPayTypeView.getBalance()) {
                AtyUtils.showShort(mActivity, "余额不足，请选择其他支付方式", false);
            } else {
                if (type == 3) {
                    getshoppingcartOrder(ids);
                } else if (type == 2) {
                    getBuynow();
                } else if (type == 1) {
                    getBookpurchase();
                } else if (type == 4) {
                    getOnceagaintobuy();
                }
            }
        }
    }

    /**
     * Reservation order: posts goods, spec, address and count, then pays the returned order
     * through the reservation pay endpoint.
     */
    public void getBookpurchase() {
        IBaseView iBaseView = (IBaseView) mActivity;
        Map<String, String> map = API.getUserTokenMap();
        map.put("goodsId", goodsId);
        map.put("userId", API.getUserId());
        map.put("addrId", address_id);
        map.put("goodsSpecId", ids);
        map.put("count", count + "");
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgSetOrder/yuding", map, new VolleyDatasListener<BookPurchaseBean>(iBaseView, BookPurchaseBean.class) {
            @Override
            public void onDatasResponse(List<BookPurchaseBean> datas) {
                // Only the first returned record is used, and payment starts only when its id is
                // non-empty.
                order_id = datas.get(0).id;
                sysGameId = datas.get(0).sysGameId;
                if (!TextUtils.isEmpty(order_id)) {
                    payOrder("https://api.shop.example/f/ywgSetOrder/yuyuePay", payType, order_id, 1);
                }
            }

            @Override
            public void onResponse(String response) {
                // The response reaches the base listener only when its message equals the expected
                // success text; otherwise the server message is shown as a toast and no payment
                // starts.
                JSONObject json = JSON.parseObject(response);
                String message = json.getString("message");
                if (message.equals("预约下单成功")) {
                    super.onResponse(response);
                } else {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new VolleyErrorListener(iBaseView, "预订购买", "预订失败请稍后重试"));
        ZmVolley.request(request);
    }

    /**
     * Loads the user's addresses and keeps the id of the default-flagged one; if several are
     * flagged, the last one wins.
     */
    public void getGettheaddress() {
        IBaseView iBaseView = (IBaseView) mActivity;
        Map<String, String> map = API.getUserTokenMap();
        map.put("userId", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgAddr/myAddr", map, new VolleyDatasListener<MyAddressList>(iBaseView, MyAddressList.class) {
            @Override
            public void onDatasResponse(List<MyAddressList> datas) {
                for (MyAddressList data : datas) {
                    if ("1".equals(data.defaultFlag)) {
                        addrId = data.id;
                    }
                }
            }
        }, new VolleyErrorListener(iBaseView, "获取用户地址", "获取地址失败请稍后重试"));
        ZmVolley.request(request);
    }

    /**
     * Turns the given cart item ids into an order at the chosen address and pays the first
     * returned order.
     */
    private void getshoppingcartOrder(String deleteIds) {
        Map<String, String> map = API.getUserTokenMap();
        map.put("userId", API.getUserId());
        map.put("ids", deleteIds);
        map.put("addrId", address_id);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgOrder/sureOrder", map, new VolleyDatasListener<BookPurchaseBean>(this, BookPurchaseBean.class) {
            @Override
            public void onDatasResponse(List<BookPurchaseBean> datas) {
                String orderId = datas.get(0).id;
                sysGameId = datas.get(0).sysGameId;
                payOrder("https://api.shop.example/f/ywgOrder/pay", payType, orderId, 1);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        }, new VolleyErrorListener(this, "购物车生成订单"));
        ZmVolley.request(request);
    }

    /**
     * Joins goods ids with commas and drops the trailing one, e.g. "a","b" gives "a,b"; an empty
     * list gives "".
     */
    private String getGoodsIds() {
        String ids = "";
        for (int i = 0; i < goodsList.size(); i++) {
            ids += goodsList.get(i).goods_id + ",";
        }
        if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    @Override
    public void addOrderSuccess(int payType, PayOrder order) {
        if (order != null) {
            order_id = order.order_id;
            getPayType(payType, "", order);
        }
    }

    @Override
    public void addPayOrder(int payType, String paypwd) {
    }

    @Override
    public void paySuccess() {
        if (type == 1) {
            startActivity(new Intent(mActivity, AddOrderSuccessActivity.class)
                    .putExtra("type", type)
                    .putExtra("goodsId", goodsId)
                    .putExtra("order_id", order_id)
                    .putExtra("sysGameId", sysGameId)
                    .putExtra("laizi", 3));
            setResult(RESULT_OK, new Intent());
        } else if (type == 2) {
            startActivity(new Intent(mActivity, AddOrderSuccessActivity.class)
                    .putExtra("type", 6)
                    .putExtra("goodsId", goodsId)
                    .putExtra("order_id", order_id)
                    .putExtra("laizi", 4));
        } else if (type == 3) {
            BusProvider.getInstance().post(new GoodsCarListEvent(2));
            BusProvider.getInstance().post(new MainEvent(1));
        }
    }

    @Override
    public void payFailed() {
    }

    @Override
    public void payFinish() {
        finish();
    }

    /**
     * Posts the id field with the current pay type to the reservation pay endpoint.
     */
    public void getPaymentofreservationfee() {//支付预定订单
        IBaseView iBaseView = (IBaseView) mActivity;
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", id);
        map.put("userId", API.getUserId());
        map.put("payType", payType + "");
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgSetOrder/yuyuePay", map, new VolleySuccessListener(iBaseView) {
            @Override
            public void onSuccessResponse(String result) {
                JSONObject json = JSON.parseObject(result);
                String message = json.getString("message");
                if (message.equals("操作成功")) {

                }
            }
        }, new VolleyErrorListener(iBaseView, "支付预订订单"));
        ZmVolley.request(request);
    }

    // type=2
    public void getBuynow() {//直接购买
        // With no spec id, no request is sent and the user gets no message.
        if (!TextUtils.isEmpty(ids)) {
            Map<String, String> map = API.getUserTokenMap();
            map.put("userId", API.getUserId());
            map.put("addrId", address_id);
            map.put("goodsSpecId", ids);
            map.put("goodsCount", count + "");
            // The first returned order is paid through the regular pay endpoint with the current
            // payType.
            ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgOrder/soonBuy", map, new VolleyDatasListener<BookPurchaseBean>(this, BookPurchaseBean.class) {
                @Override
                public void onDatasResponse(List<BookPurchaseBean> datas) {
                    String orderId = datas.get(0).id;
                    payOrder("https://api.shop.example/f/ywgOrder/pay", payType, orderId, 1);
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                }
            }, new VolleyErrorListener(this, "直接购买", "购买失败请稍后重试"));
            ZmVolley.request(request);
        }
    }

    /**
     * Pays an existing order directly, using ids as the order id, with no new order created.
     */
    public void getOnceagaintobuy() {//再次购买
        Map<String, String> map = API.getUserTokenMap();
        map.put("userId", API.getUserId());
        map.put("id", ids);
        map.put("payType", payType + "");
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgOrder/pay", map, new VolleySuccessListener(this) {
            @Override
            public void onSuccessResponse(String result) {
                JSONObject json = JSON.parseObject(result);
                String message = json.getString("message");
                // On the exact success text it reports success, posts a user-order event and
                // closes the screen; any other message reports failure and keeps it open.
                if (message.equals("操作成功")) {
                    Toast.makeText(AddOrderGoodsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    BusProvider.getInstance().post(new UserOrderEvent(1));
                    finish();
                } else {
                    Toast.makeText(AddOrderGoodsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        }, new VolleyErrorListener(this, "支付订单", "订单支付失败，请稍后重试？"));
        ZmVolley.request(request);
    }
}
