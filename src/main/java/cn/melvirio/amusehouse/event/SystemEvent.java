package cn.melvirio.amusehouse.event;

public class SystemEvent {
 int type;


	public SystemEvent(int paty) {
		this.type = paty;
	}

	public SystemEvent() {
	}
}
