/*
 * Inherits the verify-code callback and adds a success callback carrying a phone string.
 */
package cn.melvirio.amusehouse.view;

// 修改手机号
public interface UpdatePhoneView extends VerifyCodeView {

    void updatePhoneSuccess(String phone);
}
