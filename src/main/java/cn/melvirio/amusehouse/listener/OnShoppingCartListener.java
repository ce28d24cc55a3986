/*
 * Cart callbacks. onShoppingCart carries no data, while onShoppingCartAccounts passes the item,
 * its list position and its new selected state.
 */
package cn.melvirio.amusehouse.listener;

import cn.melvirio.amusehouse.bean.ShoppingCartList;

// 购物车商品选中状态改变
public interface OnShoppingCartListener {

    void onShoppingCart();

    void onShoppingCartAccounts(ShoppingCartList.SxListBean item, int position, boolean isSelected);
}
