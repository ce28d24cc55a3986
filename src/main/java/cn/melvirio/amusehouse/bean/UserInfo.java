package cn.melvirio.amusehouse.bean;

import android.content.Context;

import cn.melvirio.aframework.utils.SpUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {

//	createDate	创建时间	String	/
//	id	用户id	String	/
//	image	用户图片	String	/
//	loginTimes	登录次数	int	/
//	money	金额	String	/
//	nickName	用户昵称	String	/
//	phone	手机号	String	/
//	point	积分	String	/
//	remarks	备注	String	/
//	sex	性别	String	/
//	updateDate	更新日期	String	/


	public String createDate;
	public String id;
	public String image;
	public String loginTimes;
	public String money;
	public String nickName;
	public String phone;
	public String point;
	public String remarks;
	public String sex;
	public String updateDate;

	public String addrId;
	public String alipay;
	public String freeDayCount;
	public String favorite;
	public String inviteUserId;
	public String inviteCode;
	public String inviteUserCount;
	public String invitePoint;
	public String freeWishCount;
	public String trueName;
	public String freeShareDate;
	public String timestamp;

	public void saveUserInfo(Context context) {
		SpUtils.putData(context, "point", this.point); // 用户积分
		SpUtils.putData(context, "user_id", this.id); // 用户ID，可以用来获取用户信息
		SpUtils.putData(context, "user_phone", this.phone); // 用户手机
		SpUtils.putData(context, "user_avatar", this.image); // 用户头像
		SpUtils.putData(context, "user_nick_name", this.nickName); // 用户昵称
		SpUtils.putData(context, "inviteCode", this.inviteCode); // 邀请码（注册用的），用户自己的邀请码
		SpUtils.putData(context, "inviteUserCount", this.inviteUserCount); // 邀请人数
		SpUtils.putData(context, "invitePoint", this.invitePoint); // 邀请获得的积分
		SpUtils.putData(context, "freeDayCount", this.freeDayCount); // 免费时间
		SpUtils.putData(context, "alipay", this.alipay); // 支付宝
		SpUtils.putData(context, "loginTimes", this.loginTimes); // 登录次数
	}
}
