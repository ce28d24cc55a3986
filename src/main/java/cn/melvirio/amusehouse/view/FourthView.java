/*
 * Pull-to-refresh callbacks that receive two shopping cart lists of the same entry type: the main
 * list and a failure list.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.amusehouse.bean.ShoppingCartList;

import java.util.List;

public interface FourthView extends IPullToRefreshView {

    void setShoppingCartList(List<ShoppingCartList.SxListBean> list);

    void setShoppingCartFailureList(List<ShoppingCartList.SxListBean> list);
}
