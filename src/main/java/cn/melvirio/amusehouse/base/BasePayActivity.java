/*
 * Base activity for screens that take a payment. onCreate builds a pay-type dialog, an Alipay
 * helper and a WeChat Pay helper and registers itself as the listener of all three. A choice from
 * the dialog arrives in getPayType: with no order it asks the subclass to create one through
 * addPayOrder, otherwise it dispatches on payType. payOrder and payOrders post an order to a
 * caller-given url and feed the server reply back into getPayType. Each success, failure or cancel
 * callback dismisses the loading indicator, shows a toast, then calls paySuccess or payFailed
 * followed by payFinish.
 */
package cn.melvirio.amusehouse.base;

import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.alipay2.AliPayV2;
import cn.melvirio.amusehouse.bean.PayOrder;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.bean.WXPayOrder;
import cn.melvirio.amusehouse.dialog.PayTypeDialog;
import cn.melvirio.amusehouse.event.UserEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.wxapi.WXPay;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public abstract class BasePayActivity<P extends BasePresenter> extends BaseActivity<P>
        implements PayTypeDialog.OnGetPayTypeListener, AliPayV2.OnAliPayV2ResultListener, WXPay.OnWxPayResultListener {

    /**
     * Last balance parsed in getBalance; it keeps its previous value (0 at start) when the reply
     * has no money field or the request fails.
     */
    protected double balance;
    public PayTypeDialog dialogPay;
    public AliPayV2 mAliPayV2;
    public WXPay mWXPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers exist only after this runs, so getPayType and setBalance must not be reached
        // before onCreate.
        dialogPay = new PayTypeDialog(mActivity);
        dialogPay.setOnPayTypeListener(this);
        mAliPayV2 = new AliPayV2(mActivity);
        mAliPayV2.setOnAliPayV2ResultListener(this);
        mWXPay = new WXPay(mActivity);
        mWXPay.setOnWxPayResultListener(this);
    }

    @Override
    public void getPayType(int payType, String paypwd, PayOrder order) {
        // A null order means nothing has been created yet, so the chosen type and password go to
        // the subclass's addPayOrder.
        if (order == null) {
            addPayOrder(payType, paypwd);// 先生成支付订单
        } else {
            // When order.json is empty no branch runs and no result callback fires.
            if (!TextUtils.isEmpty(order.json)) {
                switch (payType) {
                    // Types 0 and 1 use no payment SDK. payOrder sets json to "0" or "1" only
                    // after the server accepted the order, so reaching here counts as paid. Values
                    // other than 0 to 3 match no case and do nothing.
                    case 0:
                    case 1:
                        payBalanceSuccess();
                        break;
                    case 2:
                        mAliPayV2.payV2(order.json);
                        break;
                    case 3:
                        // The order string holds the WeChat prepay fields; the outcome of
                        // genPayReq comes back through the payWx callbacks.
                        WXPayOrder mOrder = JSON.parseObject(order.json, WXPayOrder.class);
                        // 解析订单，并微信支付
                        mWXPay.genPayReq(mOrder.appid, mOrder.partnerid, mOrder.prepayid, mOrder.noncestr, mOrder.timestamp, mOrder.sign);
                        break;
                }
            }
        }
    }

    @Override
    public void onDismiss(boolean confirm) {

    }

    /**
     * 生成余额支付订单
     *
     * @param pay_type
     */
    public abstract void addPayOrder(int pay_type, String paypwd);

    /**
     * 支付成功
     */
    public abstract void paySuccess();

    /**
     * 支付失败
     */
    public abstract void payFailed();

    /**
     * 支付结束
     */
    public abstract void payFinish();

    // 余额支付
    private void payBalance(String billnumber, String paypwd) {
        showLoading("正在支付...");
        ZmVolley.request(new ZmStringRequest(null, null, new VolleySuccessListener(
                this, "余额支付", 3) {

            @Override
            public void onSuccessResponse(String t) {
                payBalanceSuccess();
            }

            @Override
            public void onResponse(String json) {
                // Only JSON accepted by API.filterJson is handed to the base listener; any other
                // reply takes the failure path.
                if (API.filterJson(json)) {
                    super.onResponse(json);
                } else {
                    payBalanceFailed();
                }
            }
        }, new VolleyErrorListener(this, "余额支付") {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The base error handling runs first, then the flow is closed as a failure.
                super.onErrorResponse(error);
                payBalanceFailed();
            }
        }), REQUEST_TAG);
    }

    // 余额支付成功
    private void payBalanceSuccess() {
        // The UserEvent is posted on the bus before the subclass hooks run.
        BusProvider.getInstance().post(new UserEvent(2));

        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);

        // paySuccess runs before payFinish, so the finish hook always comes last.
        paySuccess();
        payFinish();
    }

    // 余额支付失败
    private void payBalanceFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void initWxOrderSuccess() {
        dismissLoading();
        // Reports the prepay order only and calls neither paySuccess nor payFinish, so the payment
        // flow stays open.
        AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
    }

    @Override
    public void initWxOrderFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void payWxSuccess() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        paySuccess();
        payFinish();
    }

    @Override
    public void payWxFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void payWxCancel() {
        // A cancel is treated like a failure: payFailed, then payFinish.
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付取消", false);
        payFailed();
        payFinish();
    }

    @Override
    public void aliPayV2Success() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        paySuccess();
        payFinish();
    }

    @Override
    public void aliPayV2Failed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched again each time the activity resumes, and the dialog is updated
        // with it.
        getBalance();
    }

    /**
     * 获取用户余额
     */
    private void getBalance() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("userId", API.getUserId());
        ZmVolley.request(new ZmStringRequest("https://api.payhost.example/f/ywgUser/getUserById", map, new VolleyDatasListener<UserInfo>(this,
                "用户余额", UserInfo.class) {

            @Override
            public void onDatasResponse(List<UserInfo> datas) {
                // Only the first UserInfo is read; an empty list or an empty money string leaves
                // balance unchanged.
                if (datas != null && datas.size() > 0) {
                    if (!TextUtils.isEmpty(datas.get(0).money)) {
                        balance = Double.valueOf(datas.get(0).money);
                    }
                }
            }

            @Override
            public void onResponse(String json) {
                super.onResponse(json);
                // setBalance runs after the base handling whatever it parsed, so the dialog may
                // get the previous balance.
                setBalance();
            }
        }, new VolleyErrorListener(this, "用户余额") {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On a network error the dialog still receives the last known balance.
                setBalance();
            }
        }), REQUEST_TAG);
    }

    /**
     * 设置用户余额
     */
    protected void setBalance() {
        // Protected so subclasses can override where the balance is shown.
        dialogPay.setBalance(balance);
    }

    /**
     * Posts userId, payType, wishPayType (the same value as payType), id and type to the given
     * url; the reply drives getPayType.
     */
    public void payOrder(String url, final int payType, String id, final int type) {
        Map<String, String> map = API.getUserTokenMap();
        map.put("userId", API.getUserId());
        map.put("payType", payType + "");
        map.put("wishPayType", payType + "");
        map.put("id", id);
        map.put("type", type + "");
        ZmVolley.request(new ZmStringRequest(url, map, new VolleyDatasListener<String>(this,
                "支付订单", String.class) {


            @Override
            public void onDatasResponse(List<String> datas) {
                // Only the first item is used as the order string, an Alipay order for type 2 or
                // WeChat JSON for type 3. An empty list does nothing.
                if (datas != null && datas.size() > 0) {
                    PayOrder order = new PayOrder();
                    order.json = datas.get(0);
                    getPayType(payType, "", order);
                }
            }

            @Override
            public void onResponse(String json) {
                JSON.parseObject(json).getString("code");
                // A reply rejected by API.filterJson ends here with no success or failure
                // callback.
                if (API.filterJson(json)) {
                    // For balance types the accepted reply is itself the success. For example,
                    // payType 1 gives order.json "1", which is not empty, so getPayType reaches
                    // payBalanceSuccess. Other types leave parsing to the base listener, whose
                    // data list reaches onDatasResponse.
                    if (payType == 1 || payType == 0) {

                        PayOrder order = new PayOrder();
                        order.json = payType + "";
                        getPayType(payType, "", order);
                    } else {
                        super.onResponse(json);
                    }
                }
            }
        }, new VolleyErrorListener(this, "支付订单", "支付失败")), REQUEST_TAG);
    }

    /**
     * Same flow as payOrder but sends no type field, and its error listener gets no extra failure
     * message.
     */
    public void payOrders(String url, final int payType, String id) {
        Map<String, String> map = API.getUserTokenMap();
        map.put("userId", API.getUserId());
        map.put("payType", payType + "");
        map.put("wishPayType", payType + "");
        map.put("id", id);
        ZmVolley.request(new ZmStringRequest(url, map, new VolleyDatasListener<String>(this,
                "支付订单", String.class) {

            @Override
            public void onDatasResponse(List<String> datas) {
                if (datas != null && datas.size() > 0) {
                    PayOrder order = new PayOrder();
                    order.json = datas.get(0);
                    getPayType(payType, "", order);
                }
            }

            @Override
            public void onResponse(String json) {
                if (API.filterJson(json)) {
                    if (payType == 1 || payType == 0) {

                        PayOrder order = new PayOrder();
                        order.json = payType + "";
                        getPayType(payType, "", order);
                    } else {
                        super.onResponse(json);
                    }
                }
            }
        }, new VolleyErrorListener(this, "支付订单")), REQUEST_TAG);
    }
}
