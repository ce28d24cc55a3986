package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class GrabOrderList implements Serializable {

//	：orderNo :null(订单号),
//	id:null(项目ids),
//	goodsName
//	mainImage-主图,

//			.orderStatus订单状态 1-待支付,2-同步失败,3成功,4退款中,5退款失败,6退款成功,7交易完成, 8已关闭,9失败, 10待处理


	public String orderNo;
	public String orderStatus;
	public String sysGameId;
	public String id;
	public String goodsName;
	public String mainImage;
	public String price;
	public String setPrice;
	public String payType;
}
