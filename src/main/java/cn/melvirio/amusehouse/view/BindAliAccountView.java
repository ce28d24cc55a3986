/*
 * Single callback reporting a successful account binding with the bound name and account.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;

// 绑定支付宝
public interface BindAliAccountView extends IBaseView{

    void bindAliAccountSuccess(String name, String account);
}
