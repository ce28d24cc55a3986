package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class GoodsTalkList implements Serializable {

//nickName	用户名	String	/		
//createDate	创建时间	String	/		
//image		String	/		
//evaluate	评论	String	/		
	public String nickName;
	public String createDate;
	public String evaluate;
	public String image;
	public String evaluateImage;
}
