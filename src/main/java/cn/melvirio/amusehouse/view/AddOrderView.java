/*
 * View contract whose only own callback hands a MyAddressList address to the screen.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.MyAddressList;

// 提交订单
public interface AddOrderView extends IBaseView {

    void setAddress(MyAddressList address);
}
