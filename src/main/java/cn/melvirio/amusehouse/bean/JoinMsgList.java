/*
 * The text field is a CharSequence rather than a String, so styled text can sit alongside image
 * and nickName.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class JoinMsgList implements Serializable {

	public String image;
	public String nickName;
	public CharSequence text;
}
