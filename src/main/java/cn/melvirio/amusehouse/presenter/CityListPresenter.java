/*
 * Flattens the provinces returned by API.getProviceList into one city list for an attached
 * CityListView. The view is held only from onAttach until onDetach, so getRegionList does nothing
 * outside that window.
 */
package cn.melvirio.amusehouse.presenter;

import android.content.Context;

import cn.melvirio.aframework.presenter.VersionPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.CityList;
import cn.melvirio.amusehouse.bean.ProviceList;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.CityListView;

import java.util.ArrayList;
import java.util.List;

public class CityListPresenter extends VersionPresenter {

	protected Context mContext;

	protected CityListView mCityListView;

	public CityListPresenter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		// Views of any other type are ignored, and any earlier view is kept.
		if (view instanceof CityListView) {
			mCityListView = (CityListView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mCityListView != null) {
			mCityListView = null;
		}
	}

	public void getRegionList() {
		if (mCityListView != null) {
			List<CityList> list = new ArrayList<CityList>();
			List<ProviceList> proviceList = API.getProviceList(mContext);
			for (int i = 0; i < proviceList.size(); i++) {
				// Each province's sub list is appended in order, so provinces with 3 and 5 cities
				// give one list of 8.
				list.addAll(proviceList.get(i).sub);
			}
			mCityListView.setRegionList(list);
		}
	}
}
