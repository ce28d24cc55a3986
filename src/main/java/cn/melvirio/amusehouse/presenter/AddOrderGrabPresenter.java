/*
 * Adds the daily hot-grab order request to AddOrderPresenter's address lookup. onAttach and
 * onDetach run the base versions first, so mAddOrderView is also managed, and then keep this view
 * only if it implements AddOrderGrabView. addOrderGrab posts the goods id and participation type,
 * and on success passes the first returned order's id and sysGameId to the view.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.BookPurchaseBean;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.AddOrderGrabView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

// 提交每日热抢订单
public class AddOrderGrabPresenter extends AddOrderPresenter {

    private AddOrderGrabView mAddOrderGrabView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof AddOrderGrabView) {
            mAddOrderGrabView = (AddOrderGrabView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAddOrderGrabView != null) {
            mAddOrderGrabView = null;
        }
    }

    /**
     * @param goods_id 商品id
     * @param type     0:免费参与 1:积分参与
     */
    public void addOrderGrab(String goods_id, int type) {
        if (mAddOrderGrabView != null) {
            mAddOrderGrabView.showLoading("正在提交订单...");
            Map<String, String> params = API.getUserTokenMap();
            // userId is put again because the token map adds it only when logged in.
            params.put("userId", API.getUserId());
            params.put("goodsId", goods_id);
            // The type is sent as a decimal string, so 1 becomes "1".
            params.put("type", type + "");
            ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgSetOrder/regouOrder", params,
                    new VolleyDatasListener<BookPurchaseBean>(mAddOrderGrabView, "每日热抢下单", 3, BookPurchaseBean.class) {
                        @Override
                        public void onDatasResponse(List<BookPurchaseBean> datas) {
                            // The view is checked again because it may have detached during the
                            // request.
                            if (mAddOrderGrabView != null) {
                                // An empty result falls back to a new bean, so the view is still
                                // told of success, receiving that bean's default id and sysGameId.
                                BookPurchaseBean order = datas.size() > 0 ? datas.get(0) : new BookPurchaseBean();
                                mAddOrderGrabView.addOrderGrabSuccess(order.id, order.sysGameId);
                            }
                        }
                    }, new VolleyErrorListener(mAddOrderGrabView, "每日热抢下单", "下单失败，请稍后再试！")),
                    mAddOrderGrabView.getRequestTag());
        }
    }
}
