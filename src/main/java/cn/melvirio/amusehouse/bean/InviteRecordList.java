/*
 * Serializable row with an int point, a phone string and a creation date.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class InviteRecordList implements Serializable {

	public int point;
	public String phone;
	public String createDate;
}
