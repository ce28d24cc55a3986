/*
 * Single setter delivering one UserInviteData object to the implementing screen.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.UserInviteData;

// 生成邀请码/邀请记录
public interface UserInviteView extends IBaseView {

	void setUserInviteData(UserInviteData data);
}
