package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class ServiceCenterData implements Serializable {

//	tel	电话	String	/
//	qq	QQ	String	/
//	time	时间	String	/

	public String tel;
	public String qq;
	public String time;
}
