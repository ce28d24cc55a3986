package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class BannerList implements Serializable {
	public String image; //图片地址
	public String href; //超链接
	public String type;   //类型 0文章 1活动
	public String detail;  //活动详情ID
	public String goodsId; //商品ID   //字段存在 直接跳转商品详情 , 不存在, 走竞猜模式.

	public int sort;

	public BannerList(String image) {
		this.image = image;
	}

	public BannerList() {
	}


}
