// Stand-in for the shop's backend: a refused call, answered {"code":code,"message":message,"data":[]}.
package cn.melvirio.amusehouse.server;

public class Fail extends Exception {
    public final String code;

    public Fail(String message) {
        this("500", message);
    }

    public Fail(String code, String message) {
        super(message);
        this.code = code;
    }
}
