/*
 * Feeds a RegionView the province, city and district lists for a cascading region choice, each
 * call reloading the whole province tree from API.getProviceList and walking it by area_code. The
 * view is held only between onAttach and onDetach, and every getter does nothing while it is null.
 */
package cn.melvirio.amusehouse.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.CityList;
import cn.melvirio.amusehouse.bean.ProviceList;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.RegionView;

import java.util.List;

/**
 * 所有区域的P层
 */
public class RegionPresenter extends CityListPresenter {

	protected RegionView mRegionView;

	public RegionPresenter(Context mContext) {
		super(mContext);
	}

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		// Other view types still reach super.onAttach but leave mRegionView null, making the
		// getters no-ops.
		if (view instanceof RegionView) {
			mRegionView = (RegionView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mRegionView != null) {
			mRegionView = null;
		}
	}

	/**
	 * 获取省列表
	 */
	public void getProviceList() {
		if (mRegionView != null) {
			List<ProviceList> data_list = API.getProviceList(mContext);
			mRegionView.setProviceList(data_list);
		}
	}

	/**
	 * 获取市列表
	 * 
	 * @param ProvinceID
	 *            省id
	 */
	public void getCityList(String ProvinceID) {
		if (mRegionView != null) {
			List<ProviceList> provices = API.getProviceList(mContext);
			// Linear scan by area_code, where TextUtils.equals treats two nulls as equal. With no
			// match, setCityList is never called and the view keeps its previous list.
			for (int i = 0; i < provices.size(); i++) {
				ProviceList provice = provices.get(i);
				if (TextUtils.equals(provice.area_code, ProvinceID)) {
					mRegionView.setCityList(provice.sub);
					break;
				}
			}
		}
	}

	/**
	 * 获取区县列表
	 * 
	 * @param ProvinceID
	 *            省id
	 * @param CityID
	 *            市id
	 */
	public void getDistrictList(String ProvinceID, String CityID) {
		if (mRegionView != null) {
			List<ProviceList> provices = API.getProviceList(mContext);
			for (int i = 0; i < provices.size(); i++) {
				ProviceList provice = provices.get(i);
				if (TextUtils.equals(provice.area_code, ProvinceID)) {
					// Skips provinces with a null or empty sub list. The break below leaves only
					// the city loop, so the province loop keeps scanning.
					if (provice.sub != null && provice.sub.size() > 0) {
						for (int j = 0; j < provice.sub.size(); j++) {
							CityList city = provice.sub.get(j);
							if (TextUtils.equals(city.area_code, CityID)) {
								mRegionView.setDistrictList(city.sub);
								break;
							}
						}
					}
				}
			}
		}
	}

}
