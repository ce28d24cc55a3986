/*
 * Callbacks for an order review flow: loading OrderGoodsTalk data, a no-argument success signal,
 * and setaddordenter, which receives an OrderGoodsTalkBean.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.OrderGoodsTalk;
import cn.melvirio.amusehouse.bean.OrderGoodsTalkBean;

// 夺宝商品评价
public interface OrderGoodsTalkView extends IBaseView {

    void setOrderGoodsTalk(OrderGoodsTalk data);

    void addOrderGoodsTalkSuccess();

    void setaddordenter(OrderGoodsTalkBean orderGoodsTalkBean);
}
