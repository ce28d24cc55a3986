package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class UserCollectList implements Serializable {

//	id	主键	String	/
//	goodsId	商品ID	String	/
//	mainImage	商品图片	String	/
//	specName	商品规格名	String	/
//	setPrice	商品新价格	String	/
//	goodsName	商品名字	String	/

	public String id;
	public String goodsId;
	public String mainImage;
	public String specName;
	public String setPrice;
	public String goodsName;
	public boolean isSelected;
}
