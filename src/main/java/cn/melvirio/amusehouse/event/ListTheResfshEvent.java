/*
 * Carries one public int type, set by the constructor and still writable afterwards.
 */
package cn.melvirio.amusehouse.event;

public class ListTheResfshEvent {

	public ListTheResfshEvent(int type) {
		super();
		this.type = type;
	}

	public int type;
}
