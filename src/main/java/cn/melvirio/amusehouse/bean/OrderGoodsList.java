/*
 * Serializable order line item with goods ids, a name, a spec, two double prices, a count and
 * is_talk.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class OrderGoodsList implements Serializable{

	public String goods_id;
	public String goods_image;
	public String goods_name;
	public String goods_spec_id;
	public String goods_spec_name;
	public double goods_price;
	public double goods_price2;
	public int goods_count;
	public String is_talk;

	/**
	 * The empty constructor leaves the prices at 0.0, the count at 0 and every string null.
	 */
	public OrderGoodsList() {
	}

	/**
	 * Sets every field except is_talk, which stays null; the prices are doubles, so sums of them
	 * can carry rounding error.
	 */
	public OrderGoodsList(String goods_id, String goods_image, String goods_name, String goods_spec_id, String goods_spec_name, double goods_price, double goods_price2, int goods_count) {
		this.goods_id = goods_id;
		this.goods_image = goods_image;
		this.goods_name = goods_name;
		this.goods_spec_id = goods_spec_id;
		this.goods_spec_name = goods_spec_name;
		this.goods_price = goods_price;
		this.goods_price2 = goods_price2;
		this.goods_count = goods_count;
	}
}
