package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class GoodsList implements Serializable {

//id		String	/		
//mainImage	主图地址	String	/		
//goodsName	商品名字	String	/		
//price	商品新价格	String	/	
						
	public String price;
	public String id;
	public String goodsName;
	public String mainImage;
}
