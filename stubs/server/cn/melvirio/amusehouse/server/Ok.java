// Stand-in for the shop's backend: a success with its own message, or a body sent as it is (courier JSON, HTML pages).
package cn.melvirio.amusehouse.server;

public class Ok {
    final String message, body, type;
    final Object data;

    private Ok(String message, Object data, String body, String type) {
        this.message = message;
        this.data = data;
        this.body = body;
        this.type = type;
    }

    public static Ok of(String message, Object data) {
        return new Ok(message, data, null, null);
    }

    public static Ok raw(String json) {
        return new Ok(null, null, json, BackendServer.JSON_TYPE);
    }

    public static Ok html(String html) {
        return new Ok(null, null, html, "text/html;charset=UTF-8");
    }
}
