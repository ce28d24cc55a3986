package cn.melvirio.amusehouse.bean;

import java.util.List;

public class Theorderdetails {

//	id	主键	String	/	
//	orderNo	订单号	String	/	
//	createDate	创建时间	String	/	
//	fukuanDate	支付时间	String	/	
//	fahuoDate	发货时间	String	/	
//	shouhuoDate	收货日期	String	/	
//	courierPhone	快递员电话	String	/	
//	logisticsCode	物流编码	String	/	
//	logisticsName	物流名字	String	/	
//	totalPrice	订单积分	int	/	
//	setPrice	原价积分	int	/	
//	(订单商品数量为1时使用):goodsName	商品名字	String	/	
//	(订单商品数量为1时使用):mainImage	商品主图	String	/	
//	(订单商品数量为1时使用):specName	商品规格名字	String	/	specName为null则无规格

	public String id;
	public String orderNo;
	public String createDate;
	public String fukuanDate;
	public String fahuoDate;
	public String shouhuoDate;
	public String courierPhone; //对应 联系电话
	public String logisticsCode;
	public String logisticsName;
	public String shdh;
	public String shren; //收货人
	public int totalPrice;
	public int setPrice;
	public String shdz;
	public String orderStatus;
	public String logisticsNo;
	public List<ItemListBean> itemList;
	public double getMoney(){
		double money = 0;
		if(itemList != null && itemList.size() > 0){
			for (int i = 0; i < itemList.size(); i++) {
				ItemListBean goods = itemList.get(i);
				money+=goods.goodsPrice*goods.goodsCount;
			}
		}
		return money;
	}

	public String getGoodsImage(){
		//默认取第一个的
		String goods_image = "";
		if(itemList != null && itemList.size() > 0){
			goods_image = itemList.get(0).mainImage;
		}
		return goods_image;
	}


	public static class ItemListBean {

		public String evaluateId;
		public String mainImage;
		public String specName;
		public String goodsName;
		public int goodsPrice;
		public int goodsCount;
		public String evaluateFlag;
		public String specId;
		public String itemId;


	}
}
