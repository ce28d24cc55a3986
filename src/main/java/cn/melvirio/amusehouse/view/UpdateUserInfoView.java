/*
 * Adds a no-argument update-success callback to the user info and image upload chain.
 */
package cn.melvirio.amusehouse.view;

// 修改个人信息
public interface UpdateUserInfoView extends UserInfoView {

    void updateUserInfoSuccess();
}
