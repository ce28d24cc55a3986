/*
 * Event object carrying an integer type code.
 */
package cn.melvirio.amusehouse.event;

public class CityEvent {

	public int type;

	public CityEvent(int type) {
		super();
		this.type = type;
	}

}
