/*
 * Public string fields for id, countdown, music, info and name; countdown is a string even though
 * its comment gives milliseconds.
 */
package cn.melvirio.amusehouse.bean;

public class GameContextBean {

	//.id, info(简介), countdown(倒计时,毫秒), music(音频地址),name(名字)
	public String id;
	public String countdown;
	public String music;
	public String info;
	public String name;
}
