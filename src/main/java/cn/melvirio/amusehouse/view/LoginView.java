/*
 * One callback delivers a UserInfo object to the screen after a successful login.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.UserInfo;

// 登录
public interface LoginView extends IBaseView {

    void loginSuccess(UserInfo userInfo);
}
