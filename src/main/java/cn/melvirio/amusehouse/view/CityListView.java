/*
 * Adds a single CityList list callback to IVersionView; MainView and RegionView both inherit it.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IVersionView;
import cn.melvirio.amusehouse.bean.CityList;

import java.util.List;

public interface CityListView extends IVersionView {

    void setRegionList(List<CityList> list);
}
