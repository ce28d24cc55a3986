package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class TreeOrderList implements Serializable {

	//id	主键	String	/
	//wishInfo	心愿说明	String	/
	//sysGameId	参与id	String	/
	//inviteFlag	关注标志	String	未关注(0)，已关注(1)
	//totalPrice	支付金额	String	/
	//wishPayType	支付方式	String	/
	//wishStatus	心愿状态	String	未领取(0)，已领取(1)
	//wishOrderNo	订单号	String	/
	public String id;
	public String wishInfo;
	public String sysGameId;
	public String inviteFlag;
	public String totalPrice;
	public String wishPayType;
	public String wishStatus;
	public String wishOrderNo;
}
