/*
 * Stores an int type visible only within this package; the no-argument constructor leaves it zero.
 */
package cn.melvirio.amusehouse.event;

public class SystemEvent {
 int type;


	public SystemEvent(int type) {
		this.type = type;
	}

	public SystemEvent() {
	}
}
