package cn.melvirio.amusehouse.bean;

import java.io.Serializable;
import java.util.List;

public class UserOrderList implements Serializable {

	//		yudingFlag	预定标志	String	/	无设置时间(0)、有设置时间(1)
	//		orderStatus	订单状态	String	/	待付款：1 ，待发货：2，已发货：3，已取消：4，退款中：5，已退款：6，已完成：7
	//		id	订单id	String	/	
	//		orderNo	订单号	String	/	
	//		logisticsNo	快递单号	String	/	
	//		logisticsCode	物流编码	String	/	
	//		logisticsName	物流名字	String	/	

	//		goodsCount	商品个数或预定天数	int	/	
	//		specName	规格名字	String	/	为yudingFlag == 1时候存在, 表示预定日期
	//		evaluateFlag	是否评论	String	/	0:未评论，1:已评论
	//		evaluateId	评论id	String	/	没有则为null 或不存在该key
	public String id;
	public String orderStatus;
	public String orderNo;
	public String orderType;
	public String courierPhone;
	public String yudingFlag;
	public String logisticsCode;
	public String logisticsName;
	public String logisticsNo;
	public List<ItemListBean> itemList;
	/**
	 * Sums goodsPrice times goodsCount, e.g. 100 x 3 plus 50 x 1 gives 350.0, and 0 for a null or
	 * empty list. Each product is computed in int before widening.
	 */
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
			// Only the first item's image is used. Yields "" with no items, but null if that image
			// is null.
			goods_image = itemList.get(0).mainImage;
		}
		return goods_image;
	}

	public static class ItemListBean implements Serializable {
		public int goodsCount;
		public String mainImage;
		public String specName;
		public int goodsPrice;
		public String evaluateFlag;
		public String goodsName;
		public String evaluateId;

		/**
		 * Declaring the full constructor removes the implicit default, so this keeps one.
		 */
		public ItemListBean() {
		}

		public ItemListBean(int goodsCount, String mainImage, String specName, int goodsPrice, String evaluateFlag, String goodsName, String evaluateId) {
			this.goodsCount = goodsCount;
			this.mainImage = mainImage;
			this.specName = specName;
			this.goodsPrice = goodsPrice;
			this.evaluateFlag = evaluateFlag;
			this.goodsName = goodsName;
			this.evaluateId = evaluateId;
		}
	}
}
