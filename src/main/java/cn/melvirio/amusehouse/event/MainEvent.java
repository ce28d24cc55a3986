/*
 * Holds a single public int type given at construction, with no other state.
 */
package cn.melvirio.amusehouse.event;

public class MainEvent {

	public MainEvent(int type) {
		super();
		this.type = type;
	}

	public int type;
}
