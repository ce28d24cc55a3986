/*
 * Holds one public int type, assigned by its only constructor.
 */
package cn.melvirio.amusehouse.event;

public class UserInfoEvent {
	public UserInfoEvent(int type) {
		super();
		this.type = type;
	}

	public int type;
}
