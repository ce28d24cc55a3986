/*
 * Base for RegisterView and UpdatePhoneView, delivering a VerifyCode result through one setter.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.VerifyCode;

// 获取短信验证码
public interface VerifyCodeView extends IBaseView {

    void setVerifyCode(VerifyCode data);
}
