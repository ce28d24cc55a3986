/*
 * Pull-to-refresh order list callbacks, one for each action's result. Most receive the order id
 * they acted on; payment gets the pay type, the password and the PayOrder instead.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.amusehouse.bean.PayOrder;

public interface UserOrderView extends IPullToRefreshView {

    void getUpdateAddess();

    void payOrderSuccess(int payType, String paypwd, PayOrder payOrder);

    void confirmOrderSuccess(String order_id);

    void deleteOrderSuccess(String order_id);

    void cancelOrderSuccess(String order_id);

    void Onceagaintobuy(String order_id);
}
