/*
 * Serializable payment order with a double amount, a bill number, an order id, a json string and
 * two notify strings.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class PayOrder implements Serializable {

	public double money;
	public String billnumber;
	public String notify_ali;
	public String notify_wx;
	public String order_id;
	public String json;
}
