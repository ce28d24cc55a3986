/*
 * Runs the actions on a user's order screen and reports each result back through UserOrderView
 * callbacks. The view is stored only when it implements UserOrderView. Each action checks that a
 * view is attached, builds parameters from API.getUserTokenMap() plus the order id, and sends a
 * ZmStringRequest through ZmVolley. Cancel, delete and confirm-receipt first open a
 * DefaultHintDialog and send only from its confirm callback. onDetach clears mUserOrderView, and
 * the response handlers recheck it so that late responses do not touch a detached view.
 */
package cn.melvirio.amusehouse.presenter;

import android.content.Context;
import android.widget.Toast;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.BookPurchaseBean;
import cn.melvirio.amusehouse.bean.PayOrder;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.UserOrderView;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Builds on PullToRefreshVolleyPresenter and adds order actions; the Context passed in is kept for
 * dialogs and toasts.
 */
public class UserOrderPresenter extends PullToRefreshVolleyPresenter {

    /**
     * Null until a UserOrderView is attached and again after onDetach; each public action does
     * nothing while it is null.
     */
    protected UserOrderView mUserOrderView;
    /**
     * Context used to build the confirmation dialogs and the cancel-success toast; it is held for
     * the presenter's whole lifetime.
     */
    protected Context mContext;
    public UserOrderPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void onAttach(IBaseView iBaseView) {
        // Calls the base class first so the pull-to-refresh base keeps its own view handling
        // before the typed reference is set.
        super.onAttach(iBaseView);
        if (iBaseView instanceof UserOrderView) {
            mUserOrderView = (UserOrderView) iBaseView;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes in-flight response handlers skip their view updates.
        if (mUserOrderView != null) {
            mUserOrderView = null;
        }
    }

    /**
     * Shows a loading message, then hands the first PayOrder from the response to payOrderSuccess.
     * payType and paypwd pass through unchanged so the view can carry on with the chosen payment.
     */
    public void payOrder(final int payType, final String paypwd, String id) {
        if (mUserOrderView != null) {
            mUserOrderView.showLoading("正在支付订单...");
            ZmVolley.request(new ZmStringRequest(null, null,
                    new VolleyDatasListener<PayOrder>(mUserOrderView, "立即支付", 3, PayOrder.class) {

                        @Override
                        public void onDatasResponse(List<PayOrder> datas) {
                            // An empty or null list, or a view detached meanwhile, leaves the view
                            // without a payOrderSuccess call.
                            if (datas != null && datas.size() > 0 && mUserOrderView != null) {
                                mUserOrderView.payOrderSuccess(payType, paypwd, datas.get(0));
                            }
                        }
                    }, new VolleyErrorListener(mUserOrderView, "立即支付", "支付订单失败，请稍后再试！")), mUserOrderView.getRequestTag());
        }
    }
    /**
     * 取消订单接口
     */
    public void cancelOrder(final String id) {
        if (mUserOrderView != null) {
            // The cancel request is sent only from clickConfirmButton, so nothing reaches the
            // server until the user confirms.
            new DefaultHintDialog(mContext).showHintDialog2("确认取消订单？", new ConfirmHintDialogListener() {
                @Override
                public void clickConfirmButton() {
                    mUserOrderView.showLoading("正在取消订单...");
                    // The token map comes from API and gets the order id added as "id"; delete,
                    // confirm-receipt, reorder and address update build their parameters the same
                    // way.
                    Map<String, String> params = API.getUserTokenMap();
                    params.put("id", id);
                    ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgOrder/quxiaoOrder", params,
                            new VolleySuccessListener(mUserOrderView, "取消订单", 3) {

                                @Override
                                public void onSuccessResponse(String response) {
                                    // Reads the "message" field of the JSON reply; only the exact
                                    // text 取消成功 counts as a cancellation.
                                    String message = JSON.parseObject(response).getString("message");
                                    // Any other message leaves the list unchanged and shows no
                                    // toast, even though the request itself succeeded.
                                    if (message.equals("取消成功") && mUserOrderView != null) {
                                        mUserOrderView.cancelOrderSuccess(id);
                                        Toast.makeText(mContext, "取消订单成功", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new VolleyErrorListener(mUserOrderView, "取消订单", "取消订单失败，请稍后再试！")), mUserOrderView.getRequestTag());
                }
            });
        }
    }
    /**
     * 删除订单接口
     * @param id 订单ID
     */
    public void deleteOrder(final String id) {
        if (mUserOrderView != null) {
            new DefaultHintDialog(mContext).showHintDialog2("确认删除订单？", new ConfirmHintDialogListener() {
                @Override
                public void clickConfirmButton() {
                    mUserOrderView.showLoading("正在删除订单...");
                    Map<String, String> params = API.getUserTokenMap();
                    params.put("id", id);
                    ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgOrder/deleteOrder", params,
                            new VolleySuccessListener(mUserOrderView, "删除订单", 3) {

                                @Override
                                public void onSuccessResponse(String response) {
                                    // Unlike cancel, any success response is taken as a deletion
                                    // without reading the body.
                                    if (mUserOrderView != null) {
                                        mUserOrderView.deleteOrderSuccess(id);
                                    }

                                }
                            }, new VolleyErrorListener(mUserOrderView, "删除订单", "删除订单失败，请稍后再试！")), mUserOrderView.getRequestTag());
                }
            });
        }
    }
    /**
     * 确认收货
     * @param id 订单ID
     */
    public void confirmOrder(final String id) {
        if (mUserOrderView != null) {
            new DefaultHintDialog(mContext).showHintDialog2("确认现在收货？", new ConfirmHintDialogListener() {
                @Override
                public void clickConfirmButton() {
                    mUserOrderView.showLoading("正在确认收货...");
                    Map<String, String> params = API.getUserTokenMap();
                    params.put("id", id);
                    ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgOrder/sureShouHuo", params,
                            new VolleySuccessListener(mUserOrderView, "确认收货", 3) {

                                @Override
                                public void onSuccessResponse(String response) {
                                    if (mUserOrderView != null) {
                                        // Any success response confirms receipt; the body is not
                                        // inspected.
                                        mUserOrderView.confirmOrderSuccess(id);
                                    }
                                }
                            }, new VolleyErrorListener(mUserOrderView, "确认收货", "确认收货失败，请稍后再试！")), mUserOrderView.getRequestTag());
                }
            });
        }
    }

    /**
     * 再次购买
     * @param id 订单ID
     */
    public void getOnceagaintobuy(String id) {
        if (mUserOrderView != null) {
            Map<String, String> parmas = API.getUserTokenMap();
            parmas.put("id", id);
            // Asks the server to rebuild the order as a new purchase, with no loading message
            // shown first; the response is parsed into BookPurchaseBean items.
            ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgOrder/moreBuyGoods", parmas, new VolleyDatasListener<BookPurchaseBean>(mUserOrderView, BookPurchaseBean.class) {
                @Override
                public void onDatasResponse(List<BookPurchaseBean> datas) {
                    if (datas != null && datas.size() > 0 && mUserOrderView != null) {
                        // Only the id of the first returned item goes to the view, for example to
                        // open the new purchase.
                        mUserOrderView.Onceagaintobuy(datas.get(0).id);
                    }
                }
                @Override
                public void onResponse(String response) {
                    // Only delegates to the listener's own parsing, which in turn leads to
                    // onDatasResponse.
                    super.onResponse(response);
                }
            }, new VolleyErrorListener(mUserOrderView, "确认收货", "确认收货失败，请稍后再试！")), mUserOrderView.getRequestTag());
        }
    }

    /**
     * 修改订单地址
     * @param id        订单ID
     * @param addressId 地址ID
     */
    public void setUpdateAddess(String id, String addressId) {
        if (mUserOrderView != null) {
            Map<String, String> parmas = API.getUserTokenMap();
            parmas.put("id", id);
            parmas.put("addressId", addressId);
            // Sent without a request tag, unlike the other actions here.
            ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgOrder/updateAddress", parmas, new VolleySuccessListener(mUserOrderView) {
                @Override
                public void onSuccessResponse(String response) {
                    // Success is judged by the "code" field equalling the string "200"; any other
                    // code leaves the view unnotified.
                    String code = JSON.parseObject(response).getString("code");
                    if (code.equals("200") && mUserOrderView != null) {
                        // getUpdateAddess receives no data, so the view has to refresh or reload
                        // the order itself.
                        mUserOrderView.getUpdateAddess();
                    }
                }
            }, new VolleyErrorListener(mUserOrderView)));
        }
    }
}
