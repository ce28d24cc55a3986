/*
 * Extends the image upload contract with a UserInfo setter; UpdateUserInfoView and
 * WithdrawalBalanceView extend it in turn.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.amusehouse.bean.UserInfo;

// 用户信息
public interface UserInfoView extends UploadImgView {

    void setUserInfo(UserInfo userInfo);


}
