package cn.melvirio.amusehouse.event;

public class UserInfoEvent {
	public UserInfoEvent(int paty) {
		super();
		this.paty = paty;
	}

	public int paty;
}
