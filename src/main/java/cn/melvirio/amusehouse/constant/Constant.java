/*
 * Extends AfConstant with a preference key and mutable static fields shared by every caller in the
 * process, including a cached AboutUsData.
 */
package cn.melvirio.amusehouse.constant;

import cn.melvirio.aframework.constant.AfConstant;
import cn.melvirio.amusehouse.bean.AboutUsData;

public class Constant extends AfConstant {
	public static final String USER_PAY_PWD = "user_pay_pwd";
	public static String id;
	public static String quantity;
	/**
	 * Starts false until some caller sets it.
	 */
	public static boolean flag =false;
	public static AboutUsData aboutUsData;
}
