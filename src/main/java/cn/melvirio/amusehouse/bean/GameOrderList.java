package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class GameOrderList implements Serializable {

//id	主键	String	/
//goodsId	商品ID	String	/
//mainImage	商品图片	String	/
//price	商品新价格	String	/
//goodsName	商品名字	String	/
//setPrice	原价格(后台设置)	String	/
//orderNo	预定单号	String	/
//payType	支付方式	String	/
//orderStatus	订单状态	String	/1:待支付，2:支付成功，3:退款中，4:退款成功，5:交易完成，6:交易关闭
//currentTime	审核状态	String	/
//appointFailTime	失败时间	String	/
	public String id;
	public String goodsId;
	public String price;
	public String setPrice;
	public String currentTime;
	public String orderStatus;
	public String payType;
	public String appointFailTime;
	public String orderNo;
	public String goodsName;
	public String mainImage;
	public String sysGameId;

	public String totalPrice;
	public String orderType;
}
