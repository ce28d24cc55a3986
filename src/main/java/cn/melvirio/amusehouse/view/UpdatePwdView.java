/*
 * One success callback that passes the newPwd string back to the screen.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;

// 修改密码
public interface UpdatePwdView extends IBaseView {

    void updatePwdSuccess(String newPwd);
}
