/*
 * Serializable pair of a time string and a text context for one message entry.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class CourierMsgList implements Serializable {

//	"context": "",
//			"time": "",

	public String time;
	public String context;
}
