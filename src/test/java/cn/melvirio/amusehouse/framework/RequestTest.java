/*
 * Puts a recording proxy between the app and the test backend. The amusehouse.api property points
 * at a local HttpServer. Its handler logs each request, forwards it, and returns the answer with
 * the charset removed. From the log the test checks that requests with parameters are form POSTs,
 * that a request without parameters is a GET with no body, that full URLs are sent to the proxy
 * host, and that Chinese text survives both ways. A second test uploads a file that does not
 * exist.
 */
package cn.melvirio.amusehouse.framework;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.home.MainTest;
import cn.melvirio.amusehouse.ui.first.activity.SearchResultActivity;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmUploadRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * ZmStringRequest: 无参数 GET, 有参数表单 POST, 中文按 UTF-8 不走样, amusehouse.api 换掉协议和主机只留路径.
 * App 经一个记录请求的转发口连后台替身; 转发口去掉回应的 charset, 看 App 是否默认按 UTF-8 读.
 */
public class RequestTest extends MainTest {

    /** 收到的请求: 方法 路径 Content-Type 请求体 */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Logs "METHOD URI Content-Type body". A GET has no Content-Type and no body, so it logs "GET
     * /path null ".
     */
    private void recordAndForward(HttpExchange x) throws IOException {
        byte[] body = read(x.getRequestBody());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        seen.add(x.getRequestMethod() + " " + x.getRequestURI() + " " + type + " " + new String(body, StandardCharsets.UTF_8));
        // Forwards to the same URI on server.url(), using the same method.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + x.getRequestURI()).openConnection();
        c.setRequestMethod(x.getRequestMethod());
        // A body is written only when one came in, so a GET stays without output.
        if (body.length > 0) {
            c.setRequestProperty("Content-Type", type);
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        byte[] answer = read(c.getInputStream());
        // For example "application/json;charset=UTF-8" becomes "application/json". The app must
        // then fall back to UTF-8 on its own.
        x.getResponseHeaders().set("Content-Type", c.getContentType().replaceAll(";\\s*charset=.*", ""));
        x.sendResponseHeaders(200, answer.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(answer);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Returns the first logged request whose second field, the URI, equals path. Iterating a
     * synchronized list needs its lock held by hand.
     */
    private String request(String path) {
        synchronized (seen) {
            for (String s : seen) {
                if (s.split(" ")[1].equals(path)) {
                    return s;
                }
            }
        }
        // The failure message lists everything logged so far.
        throw new AssertionError("no request for " + path + " in " + seen);
    }

    @Test
    public void methodParamsCharsetAndHostRewrite() throws IOException {
        // Port 0 lets the system pick a free port.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", this::recordAndForward);
        proxy.start();
        // This must be set before launch, so that the first requests already go through the proxy.
        System.setProperty("amusehouse.api", "http://127.0.0.1:" + proxy.getAddress().getPort());
        try {
            MainActivity main = launch();
            // 首页: 分类名是后台的中文, 回应不带 charset 也按 UTF-8 读出
            assertTrue(texts(main.findViewById(R.id.rv_category)).contains("数码电器"));
            // http://api.shop.example/f/ywgGoods/guessYouLike 的参数以表单 POST
            String guess = request("/f/ywgGoods/guessYouLike");
            assertTrue(guess, guess.startsWith("POST /f/ywgGoods/guessYouLike application/x-www-form-urlencoded; charset=UTF-8 "));
            assertTrue(guess, guess.contains("pageNo=1") && guess.contains("pageSize=10"));
            // http://api.example/f/ywgBanner/bannerList 主机不同, 同样换成本机
            assertTrue(request("/f/ywgBanner/bannerList").startsWith("POST "));
            // 商品详情的排行请求没有参数: GET, 没有请求体
            ViewPager vp = (ViewPager) main.findViewById(R.id.bannerViewPager);
            ((View) vp.getAdapter().instantiateItem(vp, 0)).performClick();
            startNext(main);
            waitFor(() -> seen.toString().contains("/f/ywgSetOrder/gameTops"));
            // The trailing space is the empty body after the null Content-Type.
            assertEquals("GET /f/ywgSetOrder/gameTops null ", request("/f/ywgSetOrder/gameTops"));
            // 中文参数按 UTF-8 编码, 后台按它找到商品
            Activity result = start(SearchResultActivity.class, new Intent().putExtra("key", "手机"));
            waitFor(() -> texts(result.getWindow().getDecorView()).contains("青春版手机 4G+32G"));
            String find = request("/f/ywgGoods/findGoodsList");
            // The key 手机 is sent as its UTF-8 bytes, percent-encoded.
            assertTrue(find, find.contains("goodsName=%E6%89%8B%E6%9C%BA"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            proxy.stop(0);
        }
    }

    /** 上传读不出的文件: 不发残缺的请求体当作成功, 交给错误回调, 后台不存文件 */
    @Test
    public void unreadableUploadFileGoesToErrorListener() {
        // The file is never created, so the upload cannot read it.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        List<String> got = new ArrayList<>();
        // The stored file count is taken first, to show afterwards that nothing was added.
        int files = server.store.files.size();
        // The error listener adds "error" and the success listener adds the response. Only
        // "[error]" may appear.
        ZmVolley.request(new ZmUploadRequest("https://api.server.example/f/upload/uploadfile", error -> got.add("error"),
                got::add, "file", gone, new HashMap<String, String>()));
        waitFor(() -> !got.isEmpty());
        assertEquals("[error]", got.toString());
        assertEquals(files, server.store.files.size());
    }
}
