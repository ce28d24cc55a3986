/*
 * Event object carrying an integer type code.
 */
package cn.melvirio.amusehouse.event;

public class GoodsCarListEvent {
	
	public int type;

	public GoodsCarListEvent(int type) {
		super();
		this.type = type;
	}

}
