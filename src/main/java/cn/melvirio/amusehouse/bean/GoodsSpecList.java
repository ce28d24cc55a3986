/*
 * Serializable goods spec with an id, a goods_id, a name, a double price and an image.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class GoodsSpecList implements Serializable {

	public String id;
	public String goods_id;
	public String name;
	public double price;
	public String image;

	/**
	 * The empty constructor leaves price at 0.0 and every string null.
	 */
	public GoodsSpecList(){

	}

	public GoodsSpecList(String id , String goods_id,String name,double price,String image){
		this.id =id;
		this.goods_id =goods_id;
		this.name = name;
		this.price =price;
		this.image =image;
	}


}
