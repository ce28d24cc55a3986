/*
 * Serializable address entry made of string fields plus an int edit_type flag, where 1 marks an
 * address the user chose.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class MyAddressList implements Serializable {

	public String city;
	public String country;
	public String defaultFlag;
	public String id;
	public String province;
	public String shdh;
	public String shdn;
	public String shdz;
	public String shren;
	public int edit_type; //是否是用户选择收货地址 0:不是 1:用户选择
}
