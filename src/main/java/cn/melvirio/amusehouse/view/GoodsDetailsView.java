/*
 * Callback contract for a goods detail screen that accepts both GoodsDetails and GrabGoodsDetails,
 * so one implementation can serve either kind of goods. Besides the data setters for user info,
 * cart count, related goods, messages, rankings and talk lists, it carries success signals for the
 * cart and collect actions.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.GoodsDetails;
import cn.melvirio.amusehouse.bean.GoodsList;
import cn.melvirio.amusehouse.bean.GoodsTalkList;
import cn.melvirio.amusehouse.bean.GrabGoodsDetails;
import cn.melvirio.amusehouse.bean.JoinMsgList;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.bean.UserRankList;
import cn.melvirio.amusehouse.bean.WebContents;
import cn.melvirio.amusehouse.bean.WinningMsgList;

import java.util.List;

// 商品/夺宝商品详情
public interface GoodsDetailsView extends IBaseView {

    void addShoppingCarSuccess();

    void setShoppingAgreement(WebContents data);

    /**
     * isCancel tells apart a cancelled collect from an added one, so this one callback serves both
     * directions along with its collect_id.
     */
    void addCollectSuccess(String collect_id, boolean isCancel);

    void setUserInfo(UserInfo data);

    void setGoodsDetails(GoodsDetails data);

    void setCartCount(int count);

    void setGoodsList(List<GoodsList> list);

    void setGrabGoodsDetails(GrabGoodsDetails data);

    void setJoinMsgList(List<JoinMsgList> list);

    void setWinningMsgList(List<WinningMsgList> list);

    void setUserRankList(List<UserRankList> list);

    void setGoodsTalkList(List<GoodsTalkList> list);

    void Theheatgunisnotopen();

}
