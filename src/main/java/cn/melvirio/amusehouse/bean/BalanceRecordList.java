/*
 * Serializable holder for one balance record: date, amount, change type and an int type.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class BalanceRecordList implements Serializable {

	public String createDate;
	public String money;
	public String changeType;
	public int type;
}
