package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class HelpCenterList implements Serializable {

//	title	标题	String
//	createDate	时间	String
//	content	内容	String
	public String title;
	public String createDate;
	public String content;
}
