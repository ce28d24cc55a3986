/*
 * Adds to the order-submission callbacks one that reports the new order id and a game id.
 */
package cn.melvirio.amusehouse.view;

// 提交夺宝订单
public interface AddOrderGrabView extends AddOrderView {

    void addOrderGrabSuccess(String order_id, String sysGameId);
}
