/*
 * Plain holder pairing an id with a sysGameId; it has no logic or validation.
 */
package cn.melvirio.amusehouse.bean;

public class BookPurchaseBean {

	public String id;
	public String sysGameId;
}
