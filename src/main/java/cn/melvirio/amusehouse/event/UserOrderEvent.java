/*
 * Event object carrying an integer type code.
 */
package cn.melvirio.amusehouse.event;

public class UserOrderEvent {

	public int type;

	public UserOrderEvent(int type) {
		super();
		this.type = type;
	}

}
