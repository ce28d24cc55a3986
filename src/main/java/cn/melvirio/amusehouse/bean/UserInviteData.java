/*
 * Serializable holder of an invite code, invite count, earned integral and rules text.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class UserInviteData implements Serializable {
	public String invite_code;
	public int invite_count;
	public int invite_integral;
	public String rules;
}
