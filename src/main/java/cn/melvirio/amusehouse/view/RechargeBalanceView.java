/*
 * Supplies the selectable RechargeMoneyList entries and, on success, the payType with its
 * PayOrder, in the same shape as AddOrderGoodsView.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.PayOrder;
import cn.melvirio.amusehouse.bean.RechargeMoneyList;

import java.util.List;

// 余额充值
public interface RechargeBalanceView extends IBaseView {

    void rechargeBalanceSuccess(int payType, PayOrder payOrder);

    void setRechargeMoneyList(List<RechargeMoneyList> list);
}
