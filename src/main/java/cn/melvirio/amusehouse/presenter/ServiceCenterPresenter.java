/*
 * Hands the about-us data cached in Constant.aboutUsData to a ServiceCenterView. onAttach keeps
 * the view only if it is a ServiceCenterView, and onDetach drops it.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.AboutUsData;
import cn.melvirio.amusehouse.constant.Constant;
import cn.melvirio.amusehouse.view.ServiceCenterView;

/**
 * 服务中心P层
 */
public class ServiceCenterPresenter extends BasePresenter {

	private ServiceCenterView mServiceCenterView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof ServiceCenterView) {
			mServiceCenterView = (ServiceCenterView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mServiceCenterView != null) {
			mServiceCenterView = null;
		}
	}

	public void getServiceCenterData() {
		if (mServiceCenterView != null) {
			AboutUsData aboutUsData = Constant.aboutUsData;
			// While the cached data is null, nothing is sent and the view gets no update.
			if (aboutUsData != null) {
				mServiceCenterView.setServiceCenterData(aboutUsData);
			}
		}
	}

}
