/*
 * Pull-to-refresh view contract that receives each page section through its own setter: banners,
 * goods categories, winning messages, join messages and two goods lists. Each section arrives as a
 * separate List, so the sections can be filled independently.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.amusehouse.bean.BannerList;
import cn.melvirio.amusehouse.bean.GoodsCategoryList;
import cn.melvirio.amusehouse.bean.GoodsList;
import cn.melvirio.amusehouse.bean.JoinMsgList;
import cn.melvirio.amusehouse.bean.WinningMsgList;

import java.util.List;

public interface FirstView extends IPullToRefreshView {

    void setBannerList(List<BannerList> list);

    void setGoodsCategoryList(List<GoodsCategoryList> list);

    void setWinningMsgList(List<WinningMsgList> list);

    void setJoinMsgList(List<JoinMsgList> list);

    /**
     * setGoodsList1 and setGoodsList2 take the same element type, so the implementing screen
     * decides which section each one fills.
     */
    void setGoodsList1(List<GoodsList> list);

    void setGoodsList2(List<GoodsList> list);
}
