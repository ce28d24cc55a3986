/*
 * Event object carrying an integer type code.
 */
package cn.melvirio.amusehouse.event;

public class CategoryEvent {

	public int type;

	public CategoryEvent(int type) {
		super();
		this.type = type;
	}

}
