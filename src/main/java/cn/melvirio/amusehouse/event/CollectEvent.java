/*
 * Event object carrying a type code and an optional data id.
 */
package cn.melvirio.amusehouse.event;

public class CollectEvent {

	public CollectEvent(int type) {
		super();
		this.type = type;
	}

	/**
	 * Leaves data_id null when the single-argument constructor is used instead.
	 */
	public CollectEvent(int type, String data_id) {
		super();
		this.type = type;
		this.data_id = data_id;
	}

	public int type;
	public String data_id;

}
