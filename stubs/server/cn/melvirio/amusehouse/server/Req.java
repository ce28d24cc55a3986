// Stand-in for the shop's backend: one call's params (query string, form body or multipart text parts) and upload.
package cn.melvirio.amusehouse.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public byte[] file;
    public String fileName;

    Req(HttpExchange x) throws IOException {
        path = x.getRequestURI().getPath();
        form(x.getRequestURI().getRawQuery());
        byte[] body = readAll(x.getRequestBody());
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String p(String name) {
        return params.get(name);
    }

    public String need(String name) throws Fail {
        String v = p(name);
        if (v == null || v.trim().isEmpty()) throw new Fail("参数错误: " + name);
        return v;
    }

    public int i(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public double d(String name, double def) {
        try {
            return Double.parseDouble(p(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** 分页: pageNo 从 1 开始; 没有 pageNo 时整表返回 */
    public <T> List<T> page(List<T> l) {
        if (p("pageNo") == null) return l;
        int size = i("pageSize", 10), from = Math.max(0, (i("pageNo", 1) - 1) * size);
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private void form(String s) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            params.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            byte[] v = val.getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name"), fn = attr(head, "filename");
            if (fn != null) {
                file = v;
                fileName = fn;
            } else if (name != null) {
                params.put(name, new String(v, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String a) {
        Matcher m = Pattern.compile("\\b" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }
}
