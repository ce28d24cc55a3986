package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IVersionView;

/*
 * 设置
 */
public interface SettingView extends IVersionView {

}
