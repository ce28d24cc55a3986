package cn.melvirio.amusehouse.event;

public class ListTheResfshEvent {

	public ListTheResfshEvent(int pyte) {
		super();
		this.pyte = pyte;
	}

	public int pyte;
}
