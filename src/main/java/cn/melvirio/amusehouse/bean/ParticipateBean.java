package cn.melvirio.amusehouse.bean;

public class ParticipateBean {


//	shareFlag	今天是否分享标志	String	/	
//	createDate	创建时间	String	/	
//	shareType	关注标志	String	/	1:关注公众号，2:自己朋友圈分享，3:好友点击微信群分享，4:微信群分享
//	freeCountNow	10天内剩余免费次数	int	/	
//	freeCount	10天内总免费次数	int	/

	public String shareFlag;
	public String createDate;
	public String shareType;
	public int freeCountNow;
	public int freeCount;
}
