/*
 * Reuses the AboutUsData type for service-center content through a single setter callback.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.AboutUsData;

// 客服中心
public interface ServiceCenterView extends IBaseView {

	void setServiceCenterData(AboutUsData data);
}
