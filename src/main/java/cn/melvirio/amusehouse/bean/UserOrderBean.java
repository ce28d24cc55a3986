package cn.melvirio.amusehouse.bean;

import java.io.Serializable;
import java.util.List;

public class UserOrderBean {


//		id	主键	String	/
//		orderNo	订单号	String	/
//		createDate	创建时间	long	/
//		fahuoDate	发货时间	String	/
//		shouhuoDate	收货日期	String	/
//		logisticsCode	物流编码	String	/
//		logisticsName	物流名字	String	/
//		totalPrice	订单积分	int	/
//		setPrice	原价积分	int	/
//		(订单商品数量为1时使用):goodsName	商品名字	String	/
//		(订单商品数量为1时使用):mainImage	商品主图	String	/
//		(订单商品数量为1时使用):specName	商品规格名字	String	/
//		specName为null则无规格

	public String id;
	public String orderNo;
	public long createDate;
	public String fukuanDate;
	public String fahuoDate;
	public String shouhuoDate;
	public CharSequence courierphone; //对应 联系电话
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

	public static class ItemListBean implements Serializable {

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
