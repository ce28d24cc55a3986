// Stand-in for the shop's backend (the real server can't be had): the JDK's HTTP server on 127.0.0.1, routing on
// the path alone, answering {"code","message","data":[…]} over the in-memory Store seeded from seed.json.
package cn.melvirio.amusehouse.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    static final String JSON_TYPE = "application/json;charset=UTF-8";
    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Route> routes = new HashMap<>();

    private BackendServer() throws IOException {
        store = new Store(JSON.parseObject(new String(
                Req.readAll(BackendServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8), Feature.OrderedField));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            UserApi.register(s);
            GoodsApi.register(s);
            SysApi.register(s);
            OrderApi.register(s);
            GameApi.register(s);
            WishApi.register(s);
            PayApi.register(s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    /** 最近一次"发送"给该手机号、该类型(1 找回密码 2 注册 3 换绑手机)的验证码 */
    public String smsCode(String phone, String type) {
        synchronized (store) {
            return store.sms.get(phone + "_" + type);
        }
    }

    private void handle(HttpExchange x) throws IOException {
        String code = "200", msg = "操作成功";
        Object data = null;
        try {
            Req r = new Req(x);
            byte[] f = store.files.get(r.path);
            if (f != null) {
                String t = URLConnection.guessContentTypeFromName(r.path);
                send(x, t == null ? "application/octet-stream" : t, f);
                return;
            }
            Route rt = routes.get(r.path);
            if (rt == null) {
                System.err.println("BackendServer: unknown path " + r.path);
                code = "404";
                msg = "接口不存在: " + r.path;
            } else {
                try {
                    synchronized (store) {
                        data = rt.handle(r);
                    }
                } catch (Fail e) {
                    code = e.code;
                    msg = e.getMessage();
                }
            }
            if (data instanceof Ok) {
                Ok o = (Ok) data;
                if (o.body != null) {
                    send(x, o.type, o.body.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                msg = o.message;
                data = o.data;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = "500";
            msg = e.toString();
            data = null;
        }
        JSONArray arr = new JSONArray();
        if (data instanceof List) arr.addAll((List<?>) data);
        else if (data != null) arr.add(data);
        JSONObject env = Store.obj("code", code, "message", msg, "data", arr);
        send(x, JSON_TYPE, JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }
}
