/*
 * Adds cart-count and unread-message callbacks to the city list contract it inherits.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.amusehouse.bean.UnreadMsgData;

public interface MainView extends CityListView {

    void setCartCount(int cartCount);

    void setUnreadMsgData(UnreadMsgData data);
}
