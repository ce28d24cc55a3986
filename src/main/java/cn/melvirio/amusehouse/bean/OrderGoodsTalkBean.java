package cn.melvirio.amusehouse.bean;

public class OrderGoodsTalkBean {


	public String evaluate;

	//createDate	创建时间	String	/
	//evaluate	评论内容	String	/
	//goodsCount	商品个数	int	/
	//goodsName	商品名字	String	/
	//image	用户图片	String	/
	//images	图片拼接字符串	String	/多张图片用拼接
	//mainImage	商品主图	String	/
	//phone	手机号	String	/
	//price	商品价格	String	/
	//specName	规格名字	String	/

	public String createDate;

	public int goodsCount;
	public String goodsName;

	public String image;

	public String images;

	public String mainImage;

	public String phone;

	public String price;
	public String specName;
}
