/*
 * Holds returnfile, the relative path of an uploaded file.
 */
package cn.melvirio.amusehouse.bean;

public class UpLoadFileBean {

	// 上传后文件的相对路径
	public String returnfile;
}
