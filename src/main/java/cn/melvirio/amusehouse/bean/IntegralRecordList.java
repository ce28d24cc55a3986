package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

//changeFlag	加号 加  减号减	String /	
public class IntegralRecordList implements Serializable {

	public String title;
	public String createDate;
	public String changeFlag;
	public String id;
	public int point;
	public int integral;
	public int type;//添加
	
	public String add_time; //添加 用于排序
}
