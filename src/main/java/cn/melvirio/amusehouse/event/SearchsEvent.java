/*
 * Wraps a public String name; the no-argument constructor leaves name null.
 */
package cn.melvirio.amusehouse.event;

public class SearchsEvent {

	public SearchsEvent(String name) {
		this.name = name;
	}

	public SearchsEvent() {
	}

	public String name;
}
