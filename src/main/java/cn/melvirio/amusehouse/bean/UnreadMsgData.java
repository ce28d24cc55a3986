/*
 * Serializable int counts for cart goods, system messages and system notices.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class UnreadMsgData implements Serializable {

	public int goodsCartCount;
	public int sysMsgCount;
	public int sysNoticeCount;
}
