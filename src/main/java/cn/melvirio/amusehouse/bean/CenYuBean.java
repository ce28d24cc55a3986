/*
 * Same shape as the other game beans: an id and a sysGameId, both strings, with no behavior.
 */
package cn.melvirio.amusehouse.bean;

public class CenYuBean {

	public String id;
	public String sysGameId;
}
