/*
 * Pairs a public int type with an int count; the one-argument constructor leaves count at zero.
 */
package cn.melvirio.amusehouse.event;

public class MessageEvent {

	public int type;
	public int count;

	public MessageEvent(int type) {
		super();
		this.type = type;
	}

	public MessageEvent(int type, int count) {
		super();
		this.type = type;
		this.count = count;
	}

}
