/*
 * General callback: an int type code picks the event, and varargs carry its values.
 */
package cn.melvirio.aframework.listener;

public interface OnCallbackListener {

    void onCallback(int type, Object... obj);
}
