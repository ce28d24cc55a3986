package cn.melvirio.amusehouse.event;

public class SearchsEvent {

	public SearchsEvent(String paty) {
		this.name = paty;
	}

	public SearchsEvent() {
	}

	public String name;
}
