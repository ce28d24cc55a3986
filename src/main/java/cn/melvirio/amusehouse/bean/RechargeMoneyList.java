/*
 * Both the recharge amount and the point are strings, as in the sample JSON shown.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class RechargeMoneyList implements Serializable {

//	"rechargeMoney": "5",
//			"point": "50"
	public String rechargeMoney;
	public String point;
}
