/*
 * Region picker contract; on top of the inherited setRegionList it adds separate setters for
 * province, city and district lists.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.amusehouse.bean.CityList;
import cn.melvirio.amusehouse.bean.DistrictList;
import cn.melvirio.amusehouse.bean.ProviceList;

import java.util.List;

// 选择地区
public interface RegionView extends CityListView {

	void setProviceList(List<ProviceList> list);

	void setCityList(List<CityList> list);

	void setDistrictList(List<DistrictList> list);
}
