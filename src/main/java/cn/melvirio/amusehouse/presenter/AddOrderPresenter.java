/*
 * Presenter for the order-confirmation screen; it fetches the user's addresses and picks one to
 * show. It keeps the view only if it implements AddOrderView and drops it on detach, and
 * getAddress does nothing while none is attached.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.AddOrderView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

// 提交订单：收货地址
public class AddOrderPresenter extends BasePresenter {

    protected AddOrderView mAddOrderView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof AddOrderView) {
            mAddOrderView = (AddOrderView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mAddOrderView != null) {
            mAddOrderView = null;
        }
    }

    // 获取默认收货地址（没有默认地址时取第一个）
    public void getAddress() {
        if (mAddOrderView != null) {
            Map<String, String> params = API.getUserTokenMap();
            // userId is put again because the token map includes it only for logged-in users.
            params.put("userId", API.getUserId());
            ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgAddr/myAddr", params,
                    new VolleyDatasListener<MyAddressList>(mAddOrderView, "收货地址", MyAddressList.class) {
                        @Override
                        public void onDatasResponse(List<MyAddressList> datas) {
                            // An empty list leaves the view untouched, so it keeps whatever
                            // address it already shows.
                            if (mAddOrderView != null && datas.size() > 0) {
                                MyAddressList address = datas.get(0);
                                // The loop stops at the first defaultFlag of "1". Flags [0,1,1]
                                // select the second entry, and [0,0] keep the first.
                                for (MyAddressList data : datas) {
                                    if ("1".equals(data.defaultFlag)) {
                                        address = data;
                                        break;
                                    }
                                }
                                mAddOrderView.setAddress(address);
                            }
                        }
                    }, new VolleyErrorListener(mAddOrderView, "收货地址")), mAddOrderView.getRequestTag());
        }
    }
}
