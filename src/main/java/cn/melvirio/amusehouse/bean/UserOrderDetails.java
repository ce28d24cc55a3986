package cn.melvirio.amusehouse.bean;

import java.io.Serializable;
import java.util.List;

public class UserOrderDetails implements Serializable {


//id	订单ID	String	/	
//courier_name	快递名字	String	/	
//courier_phone	快递本人电话	String	/	快递接口
//courier_postid	快递单号	String	/	快递接口
//sheng	省	String	/	
//shi	城市	String	/	
//xian	县	String	/	
//address	地址	String	/	

	public String id;
	public String order_num;
	public int status;
	public String send_time;
	public String pay_time;
	public String confirm_time;
	public String name;
	public String mobile;
	public String sheng;
	public String shi;
	public String xian;
	public String address;
	public String courier_type;
	public String courier_postid;

	public String courier_name;
	public String courier_phone;
	public String add_time;
	public List<UserOrderList.ItemListBean> goodsList;
	public double getMoney(){
		double money = 0;
		if(goodsList != null && goodsList.size() > 0){
			for (int i = 0; i < goodsList.size(); i++) {
				UserOrderList.ItemListBean goods = goodsList.get(i);
				money+=goods.goodsPrice*goods.goodsCount;
			}
		}
		return money;
	}

	public String getGoodsImage(){
		//默认取第一个的
		String goods_image = "";
		if(goodsList != null && goodsList.size() > 0){
			goods_image = goodsList.get(0).mainImage;
		}
		return goods_image;
	}
}
