package cn.melvirio.amusehouse.event;

public class MainEvent {

	public MainEvent(int pyte) {
		super();
		this.pyte = pyte;
	}

	public int pyte;
}
