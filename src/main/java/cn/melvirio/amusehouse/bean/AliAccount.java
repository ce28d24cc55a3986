/*
 * Serializable holder pairing an account string with a display name, both public fields.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class AliAccount implements Serializable {

	//  "account": "zhifubao",
//          "name": "zhufubao"
	public String account;
	public String name;
}
