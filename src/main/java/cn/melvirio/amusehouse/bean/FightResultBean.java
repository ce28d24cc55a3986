/*
 * Holds one fight result: a data string, the user's and the robot's int values, and a time string,
 * exposed both as public fields and through matching getters and setters.
 */
package cn.melvirio.amusehouse.bean;

public class FightResultBean {

	public String data;
	public int user;
	public int robot;
	public String time;

	public void setData(String data) {
		this.data = data;
	}

	public void setUser(int user) {
		this.user = user;
	}

	public void setRobot(int robot) {
		this.robot = robot;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getData() {

		return data;
	}

	public int getUser() {
		return user;
	}

	public int getRobot() {
		return robot;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Every field must be supplied, because this is the only constructor and there is no
	 * no-argument form.
	 */
	public FightResultBean(String data, int user, int robot, String time) {
		this.data = data;
		this.user = user;
		this.robot = robot;
		this.time = time;
	}
}
