/*
 * Adds to AddOrderView a success callback that passes the payType together with a PayOrder.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.amusehouse.bean.PayOrder;

// 提交订单
public interface AddOrderGoodsView extends AddOrderView {

    void addOrderSuccess(int payType, PayOrder payOrder);
}
