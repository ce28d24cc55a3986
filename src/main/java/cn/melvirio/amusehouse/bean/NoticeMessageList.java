/*
 * Serializable notice list row; its readFlag is a string, not a boolean.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class NoticeMessageList implements Serializable {

	public String title;
	public String image;
	public String readFlag;
	public String id;
	public String createDate;

}
