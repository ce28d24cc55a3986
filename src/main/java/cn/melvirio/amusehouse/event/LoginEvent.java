/*
 * Event object carrying an integer type code.
 */
package cn.melvirio.amusehouse.event;

public class LoginEvent {

    public int type;

    public LoginEvent(int type) {
        super();
        this.type = type;
    }

}
