// Stand-in for the shop's backend: its in-memory state, seeded from seed.json (every top-level array of objects
// with an "id" becomes the table of that name), plus the money, points and system-message bookkeeping.
package cn.melvirio.amusehouse.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public final JSONObject seed;
    /** 上传及可下载的文件: 路径 -> 内容 */
    public final Map<String, byte[]> files = new HashMap<>();
    /** 已"发送"的短信验证码: phone + "_" + type -> code */
    final Map<String, String> sms = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
    private long seq = 10000;

    Store(JSONObject seed) {
        this.seed = seed;
        for (String k : seed.keySet()) {
            if (!(seed.get(k) instanceof JSONArray)) continue;
            for (Object o : seed.getJSONArray(k)) {
                if (o instanceof JSONObject && ((JSONObject) o).containsKey("id")) table(k).put(((JSONObject) o).getString("id"), (JSONObject) o);
            }
        }
    }

    public synchronized Map<String, JSONObject> table(String name) {
        Map<String, JSONObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new LinkedHashMap<>());
        return t;
    }

    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 表中 field 等于 value 的行, 按插入顺序 */
    public List<JSONObject> find(String table, String field, String value) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : table(table).values()) if (value != null && value.equals(o.getString(field))) l.add(o);
        return l;
    }

    /** 新行: id、createDate 加上给出的键值对 */
    public JSONObject insert(String table, Object... kv) {
        JSONObject o = obj("id", nextId(), "createDate", now());
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        table(table).put(o.getString("id"), o);
        return o;
    }

    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static <T> List<T> newest(List<T> l) {
        Collections.reverse(l);
        return l;
    }

    public JSONObject user(Req r) throws Fail {
        JSONObject u = r.p("userId") == null ? null : table("user").get(r.p("userId"));
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    public void addMoney(JSONObject user, double amount, String changeType, String title) throws Fail {
        BigDecimal a = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
        BigDecimal m = new BigDecimal(user.getString("money")).add(a);
        if (m.signum() < 0) throw new Fail("余额不足");
        user.put("money", m.setScale(2, RoundingMode.HALF_UP).toPlainString());
        insert("moneyChange", "userId", user.getString("id"), "title", title, "changeType", changeType,
                "money", (a.signum() < 0 ? "" : "+") + a.toPlainString(), "type", a.signum() < 0 ? 0 : 1);
    }

    public void addPoint(JSONObject user, int points, String changeFlag, String title) throws Fail {
        int p = user.getIntValue("point") + points;
        if (p < 0) throw new Fail("积分不足");
        user.put("point", String.valueOf(p));
        insert("pointChange", "userId", user.getString("id"), "title", title, "changeFlag", changeFlag, "point", points);
    }

    public void message(String userId, String msgType, String title, String content, String orderId) {
        insert("msg", "userId", userId, "msgType", msgType, "title", title, "content", content,
                "orderId", orderId == null ? "" : orderId, "readFlag", "0");
    }
}
