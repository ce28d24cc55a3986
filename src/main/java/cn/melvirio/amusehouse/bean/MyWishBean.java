package cn.melvirio.amusehouse.bean;

public class MyWishBean {
//	createDate	创建日期	String	/
//	gameCount	参与次数	int	/
//	gameFailCount	失败次数	int	/
//	gameSuccessCount	成功次数	int	/
//	handleFlag	领取标志	String	未领取(0)，已领取(1)
//	id	主键	String	/
//	isNewRecord	是否新记录	Boolean	/
//	nickName	用户昵称	String	/
//	outTradeNo	订单号	String	/
//	phone	用户电话	String	/
//	point	积分	String	/
//	remarks	备注	String	/
//	sysGameId	参与id	String	/
//	totalPrice	总积分	int	/
//	updateDate	审核时间	String	/
//	userId	用户id	String	/
//	wishInfo	心愿说明	String	/
//	wishNumber	心愿次数	int	/
//	wishOrderNo	心愿单号	String	/
//	wishPayType	支付类型	String	/
//	wishStatus	心愿状态	String	/
//	wishTreeId	心愿id	String	/
	public int gameCount;
	public int gameFailCount;
	public int gameSuccessCount;
	public int totalPrice;
	public String id;
	public boolean isNewRecord;
	public String nickName;
	public String phone;
	public String remarks;
	public String createDate;
	public String sysGameId;
	public String updateDate;
	public String outTradeNo;
	public String point;
	public String userId;
	public String wishInfo;
	public int wishNumber;
	public String wishOrderNo;
	public String wishPayType;
	public String wishStatus;
	public String wishTreeId;
	public String handleFlag;
}
