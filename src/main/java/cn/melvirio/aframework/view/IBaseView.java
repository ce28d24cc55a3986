/*
 * Declares what every screen must provide: a loading indicator to show and hide, and a tag that
 * identifies its network requests.
 */
package cn.melvirio.aframework.view;

/**
 * 所有界面（Activity、Fragment）的基础接口
 */
public interface IBaseView {

    void showLoading(CharSequence msg);

    void dismissLoading();

    String getRequestTag();
}
