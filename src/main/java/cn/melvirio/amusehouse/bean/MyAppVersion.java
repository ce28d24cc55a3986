/*
 * Serializable update info in which every field is a string, including the 1/0 update flag, so
 * callers compare text rather than numbers.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class MyAppVersion implements Serializable {

	public String androidfilepath;//端文件路径
	public String androidisupdate; // 是否升级(1:是，0:否)
	public String androidversion;//后台版本号
	public String androidcontents;//更新内容
	public String androidtitle;//	    ：标题
	public String androidupdtime;//	    ：更新时间
}
