package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class SystemMessageList implements Serializable {

	//createDate	时间	String	/	
	//id	id	String	/	
	//msgType	消息类型	String	/	1:考试介绍，2：竞拍成功，3：竞拍失败,4:发货中，5:购买成功
	//orderId	对应订单id	String	/	
	//readFlag	是否阅读	String	/	0:未阅读，1:已阅读
	//title	标题	String	/
	public String title;
	public String createDate;
	public String id;
	public String msgType;
	public String orderId;
	public String readFlag;
}
