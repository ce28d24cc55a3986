package cn.melvirio.amusehouse.bean;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsTalk implements Serializable {

	//是否评论的商品 是 -> 这个订单的评论信息都会存在, 否 -> 全为空
	//id	评论id	String	/	
	//user_id	发表评论用户id	String	/	
	//user_name	发表评论用户名	String	/	
	//user_avatar	发表评论用户图片	String	/	
	//goods_id	商品id	String	/	
	//goods_name	商品名字	String	/	
	//goods_image	商品图片	String	/	
	//order_id	订单id	String	/	
	//goods_spec_id	商品规格id	String	/	
	//goods_spec_name	商品规格名字	String	/	
	//goods_price	商品价格	double	/	
	//
	//content	评论内容	String	/	
	//img	评论图片	img	/	
	//add_time	评论时间	String	/


	public String goods_id;
	public String goods_image;
	public String goods_name;
	public String goods_spec_id;
	public String goods_spec_name;

	public double goods_price;
	public double goods_price2;
	public int goods_count;

	public String id;
	public String user_id;
	public String user_name;
	public String user_avatar;
	public String order_id;

	public String content;
	public String add_time;




	public List<String> img;

}
