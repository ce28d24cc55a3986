/*
 * Event object carrying a type code readable only within this package.
 */
package cn.melvirio.amusehouse.event;

public class GoodsDetailsEvent {
	
	int type;

	public GoodsDetailsEvent(int type) {
		super();
		this.type = type;
	}
	
	
}
