/*
 * Inherits the verify-code callback and adds register and find-password successes, each returning
 * phone and password.
 */
package cn.melvirio.amusehouse.view;

// 注册
public interface RegisterView extends VerifyCodeView {

    void registerSuccess(String phone, String password);

    void findPwdSuccess(String phone, String password);

}
