package cn.melvirio.amusehouse.bean;

import java.io.Serializable;
import java.util.List;

public class GrabGoodsDetails implements Serializable {

//	goodsName	商品名称	String	/	
//goodsInfo	商品简介	String	/	
//price	商品原(现金)价格	String	/	
//setPrice	限时价格	String	/	
//diff	时间差(毫秒)	int	/	
//nowCount	本期参与的人数	int	/	
//evaluateCount	本产品的评论条数	int	/	

//*specs	规格数据	
//*someList	同期最新揭晓的十款商品	
//*imgs	详情图片	Array	/	
//StartTime	1~ 2~ 3 竞拍开始时间 竞拍中显示
//EndTime	1 竞拍结束时间
//SystemTime	服务器当前时间
//endDate	结束日期

	public String goodsName;
	public String goodsInfo;
	/**
	 * Per the table above, price is the original cash price and setPrice the timed price, the
	 * reverse of GoodsDetails.
	 */
	public String price;
	public String setPrice;
	public String currentTime;
	public String goodsDayFlag;
	public String goodsDayPoint;
	public String goodsRule;
	public String hotSellerFlag;
	public String bestSellerFlag;

	public int diff;
	public int nowCount;
	public int evaluateCount;

	public String isCollect;
	public String id;
	public String sysGameId;

	public String StartTime;
	public String EndTime;
	public String SystemTime;
	public String endDate;

	public List<String> topImages;
	public List<String> imgs;

	/**
	 * 商品图片：默认取第一张，没有图片时为空
	 */
	public String getGoodsImage() {
		// Same rule as GoodsDetails: first detail image, or "" when imgs is null or empty.
		return imgs != null && imgs.size() > 0 ? imgs.get(0) : "";
	}

	public List<SpecsBean> specs;


	/**
	 * Unlike GoodsDetails, entries are SomeListBean holding only id, image, name and price.
	 */
	public List<SomeListBean> someList;


	public static class SpecsBean{

		//*specs数据
//		id	String	/
		//		name	String	 规格名

		//		price	String	/

		//		imageSpec	图片地址	String

		public String id;
		public String name;
		public String price;
		public String imageSpec;
	}

	public static class SomeListBean {
		/**
		 * id : b3780bdd60f4403eabb04fce7fd09b63
		 * mainImage :
		 * goodsName :
		 * price : 100
		 */

		public String id;
		public String mainImage;
		public String goodsName;
		public String price;
	}
}
