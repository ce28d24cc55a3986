/*
 * Single-callback view contract that delivers an AboutUsData object to the implementing screen.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.AboutUsData;

// 关于我们
public interface AboutUsView extends IBaseView {

	void setAboutUsData(AboutUsData data);
}
