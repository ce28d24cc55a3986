/*
 * Single callback that hands a full GoodsCategoryList list to the implementing screen.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.GoodsCategoryList;

import java.util.List;

public interface SecondView extends IBaseView {

    void setGoodsCategoryList(List<GoodsCategoryList> list);
}
