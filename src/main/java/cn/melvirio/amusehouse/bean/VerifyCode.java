/*
 * Serializable holder for the code field of a verification-code response.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class VerifyCode implements Serializable {

	/**
	 * {"code":"621753","message":"验证码发送成功"}
	 */

	public String code;

}
