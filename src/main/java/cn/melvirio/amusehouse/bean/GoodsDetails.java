package cn.melvirio.amusehouse.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Prices are kept as strings, so parse them before any arithmetic.
 */
public class GoodsDetails implements Serializable {

//topImages	顶部图片数组	Array	/	
//goodsName	商品名称	String	/	
//goodsInfo	商品简介	String	/	
//price	商品(限时)价格	String	/	
//setPrice	商品原价格	String	/	
//diff	时间差(毫秒)	int	/	
//nowCount	本期参与的人数	int	/	
//evaluateCount	本产品的评论条数	int	/	

//*specs	规格数据	
//*someList	同期最新揭晓的十款商品	
//*imgs	详情图片	Array	/	

	public String goodsName;
	public String goodsInfo;
	public String goodsDayFlag;
	public String goodsDayPoint;
	public String goodsRule;
	public String price;
	public String setPrice;
	public String hotSellerFlag;
	public String bestSellerFlag;
	public int nowCount;
	public int diff;
	public String id;
	//.isCollect	是否关注(0否,1是)	String	/

	public int evaluateCount;
	public String isCollect;
	public String sysGameId;

	public List<String> topImages;
	public List<String> imgs;

	/**
	 * 商品图片：默认取第一张，没有图片时为空
	 */
	public String getGoodsImage() {
		// Uses imgs, the detail images, not topImages. Yields "" when imgs is null or empty, so
		// callers need no null check.
		return imgs != null && imgs.size() > 0 ? imgs.get(0) : "";
	}

	public List<SpecsBean> specs;
	public List<GoodsList> someList;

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
}
