/*
 * Event object carrying an integer type code.
 */
package cn.melvirio.amusehouse.event;

public class UserEvent {

	public int type;

	public UserEvent(int type) {
		super();
		this.type = type;
	}

}
