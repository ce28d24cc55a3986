// Stand-in for the shop's backend: game orders (/f/ywgSetOrder/*: free challenge and the daily grab), the games
// (/f/ywgSysGame/getGameDetail) and today's grab item. The games themselves are not rebuilt: the rounds the app reports
// are kept as they come, and rounds ("关"), their results and the rankings are derived from them.
package cn.melvirio.amusehouse.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class GameApi {
    /** 表, 关卡字段, 状态字段 (0 待付款 1 待参与 2 待揭晓 3 未通关 4 已通关) */
    static final String[] SET = {"setOrder", "gameNumber", "orderStatus"}, WISH = {"wishOrder", "wishNumber", "wishStatus"};

    public static void register(BackendServer s) {
        final Store st = s.store;
        s.route("/f/ywgSetOrder/yuding", r -> {
            JSONObject u = st.user(r), g = st.table("goods").get(r.need("goodsId")), sp = GoodsApi.spec(g, r.p("goodsSpecId"));
            int n = r.i("count", 1);
            if (sp == null) throw new Fail("商品规格不存在");
            if (n < 1) throw new Fail("商品数量错误");
            JSONObject o = setOrder(st, u, g, "1", sp.getString("price"), g.getString("setPrice"), OrderApi.money(g.getDoubleValue("setPrice") * n));
            o.putAll(Store.obj("specId", sp.getString("id"), "count", n, "addrId", OrderApi.addr(st, u, r.p("addrId")).getString("id")));
            return Ok.of("预约下单成功", Store.obj("id", o.getString("id"), "sysGameId", o.getString("sysGameId")));
        });
        s.route("/f/ywgSetOrder/yuyuePay", r -> {
            JSONObject u = st.user(r), o = OrderApi.mine(st, "setOrder", r.need("id"), r);
            if (!"0".equals(o.getString("orderStatus"))) throw new Fail("订单已支付");
            String pt = r.p("payType");
            if (!"1".equals(pt)) return Ok.of("待支付", PayApi.payString(pt, o.getString("orderNo"), o.getDoubleValue("totalPrice"), "免单挑战"));
            st.addMoney(u, -o.getDoubleValue("totalPrice"), "1", "免单挑战");
            join(st, SET, o, pt);
            return null;
        });
        s.route("/f/ywgSetOrder/regouOrder", r -> {
            JSONObject u = st.user(r), d = st.seed.getJSONObject("dayGoods"), g = st.table("goods").get(d.getString("goodsId"));
            if (!d.getBooleanValue("open") || g == null) throw new Fail("活动还未开启");
            if (!g.getString("id").equals(r.p("goodsId"))) throw new Fail("该商品不是今日热抢商品");
            boolean free = r.i("type", 0) == 0;
            if (free) PayApi.free(st, u, -1, "5");
            else st.addPoint(u, -g.getIntValue("goodsDayPoint"), "3", "每日热抢");
            JSONObject o = setOrder(st, u, g, "2", g.getString("price"), free ? "0" : g.getString("goodsDayPoint"), 0);
            join(st, SET, o, free ? "4" : "0");
            return Ok.of("下单成功", Store.obj("id", o.getString("id"), "sysGameId", o.getString("sysGameId")));
        });
        s.route("/f/ywgSetOrder/myGameList", r -> list(st, r, null));
        s.route("/f/ywgSetOrder/regouList", r -> list(st, r, "2"));
        s.route("/f/ywgSetOrder/startGame", r -> start(st, SET, r));
        s.route("/f/ywgSetOrder/addOrderGameRecords", r -> report(st, SET, OrderApi.mine(st, "setOrder", r.need("setOrderId"), r), r.p("gameRecords")));
        s.route("/f/ywgSetOrder/gameRecords", r -> records(st, SET, OrderApi.mine(st, "setOrder", r.need("setOrderId"), r)));
        s.route("/f/ywgSetOrder/gameTops", r -> tops(st, SET, r.p("goodsId"), r));
        s.route("/f/ywgSetOrder/gameNumberDetail", r -> roundDetail(st, SET, r.p("goodsId"), r));
        s.route("/f/ywgSysGame/getGameDetail", r -> {
            JSONObject g = st.table("games").get(r.need("id"));
            if (g == null) throw new Fail("游戏不存在");
            return g;
        });
        s.route("/f/ywgGoods/goodsDayFlagList", r -> {
            JSONObject d = st.seed.getJSONObject("dayGoods"), g = st.table("goods").get(d.getString("goodsId"));
            if (!d.getBooleanValue("open") || g == null) throw new Fail("活动还未开启");
            String id = g.getString("id"), now = st.now();
            List<JSONObject> ps = players(st, SET, id, round(st, SET, id));
            JSONArray tops = new JSONArray();
            for (JSONObject o : Store.newest(st.find("setOrder", "goodsId", id))) {
                if ("4".equals(o.getString("orderStatus")) && tops.size() < 4) tops.add(avatar(st, o));
            }
            JSONObject o = (JSONObject) g.clone();
            o.putAll(Store.obj("currentTime", now, "endDate", now.substring(0, 11) + d.getString("endTime"), "nowCount", ps.size(),
                    "diff", Math.max(0, need(st, SET, id) - ps.size()), "topImages", tops, "evaluateCount", st.find("evaluate", "goodsId", id).size(),
                    "someList", GoodsApi.similar(st, g), "isCollect", GoodsApi.favorite(st, r.p("userId"), id) == null ? "0" : "1"));
            return o;
        });
    }

    private static JSONObject setOrder(Store st, JSONObject u, JSONObject g, String orderType, String price, String setPrice, double total) {
        JSONObject o = st.insert("setOrder", "userId", u.getString("id"), "goodsId", g.getString("id"), "goodsName", g.getString("goodsName"),
                "mainImage", g.getString("mainImage"), "price", price, "setPrice", setPrice, "totalPrice", total, "orderType", orderType,
                "orderStatus", "0", "payType", "", "sysGameId", g.getString("sysGameId"), "gameNumber", 0, "gameCount", 0,
                "gameSuccessCount", 0, "gameFailCount", 0, "updateDate", st.now(), // 补差价期限: 24 小时
                "appointFailTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
        o.put("orderNo", OrderApi.orderNo(o));
        return o;
    }

    private static List<JSONObject> list(Store st, Req r, String orderType) throws Fail {
        String status = r.p("orderStatus");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : Store.newest(st.find("setOrder", "userId", st.user(r).getString("id")))) {
            String os = o.getString("orderStatus");
            if ((orderType == null ? !"0".equals(os) : orderType.equals(o.getString("orderType"))) && (status == null || status.isEmpty() || status.equals(os))) {
                JSONObject c = (JSONObject) o.clone();
                c.put("currentTime", st.now());
                l.add(c);
            }
        }
        return r.page(l);
    }

    // ---- 关卡: 同一商品 (或许愿树) 的已付款订单按先后分关, 每关满 need 人且都上报后按胜场排名揭晓 ----

    static int need(Store st, String[] k, String goodsId) {
        if (k == WISH) return st.seed.getJSONObject("wishTree").getIntValue("wishNeed");
        JSONObject d = st.seed.getJSONObject("dayGoods"), g = st.table("goods").get(goodsId);
        return d.getString("goodsId").equals(goodsId) ? d.getIntValue("gameNeed") : g == null ? 1 : Math.max(1, g.getIntValue("gameNeed"));
    }

    private static List<JSONObject> group(Store st, String[] k, String goodsId) {
        return goodsId == null ? new ArrayList<>(st.table(k[0]).values()) : st.find(k[0], "goodsId", goodsId);
    }

    /** 第 n 关的参与者, 按名次 (胜场多、负场少、先完成者在前) */
    static List<JSONObject> players(Store st, String[] k, String goodsId, int n) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : group(st, k, goodsId)) if (n > 0 && o.getIntValue(k[1]) == n) l.add(o);
        l.sort(Comparator.comparingInt((JSONObject o) -> -o.getIntValue("gameSuccessCount")).thenComparingInt(o -> o.getIntValue("gameFailCount"))
                .thenComparing(o -> o.getString("updateDate")));
        return l;
    }

    private static boolean settled(List<JSONObject> ps, String[] k) {
        for (JSONObject o : ps) if (o.getIntValue(k[2]) < 3) return false;
        return !ps.isEmpty();
    }

    /** 当前关: 最后一关未满或未揭晓时仍是它, 否则下一关 */
    static int round(Store st, String[] k, String goodsId) {
        int last = 0;
        for (JSONObject o : group(st, k, goodsId)) last = Math.max(last, o.getIntValue(k[1]));
        List<JSONObject> ps = players(st, k, goodsId, last);
        return last == 0 ? 1 : ps.size() >= need(st, k, goodsId) && settled(ps, k) ? last + 1 : last;
    }

    /** 付款后进入当前关 (已满则下一关) */
    static void join(Store st, String[] k, JSONObject o, String payType) {
        String g = k == SET ? o.getString("goodsId") : null;
        int n = round(st, k, g);
        if (players(st, k, g, n).size() >= need(st, k, g)) n++;
        o.putAll(Store.obj(k[1], n, k[2], "1", k == SET ? "payType" : "wishPayType", payType, "updateDate", st.now()));
        if (k == SET) st.message(o.getString("userId"), "8", "参与成功", "您已参与" + o.getString("goodsName") + "第" + n + "关，快去挑战吧。", o.getString("id"));
    }

    static Object start(Store st, String[] k, Req r) throws Fail {
        JSONObject o = OrderApi.mine(st, k[0], r.need("id"), r);
        if (!"1".equals(o.getString(k[2]))) throw new Fail("游戏已结束");
        o.put("startDate", st.now());
        return null;
    }

    /** 上报的对局 "系统,用户,结果;"(1 石头 2 剪刀 3 布), 结果按规则重算: 1 胜 0 负 2 平 */
    static Object report(Store st, String[] k, JSONObject o, String rounds) throws Fail {
        if (!"1".equals(o.getString(k[2]))) throw new Fail("游戏已结束");
        int n = 0, win = 0, lose = 0;
        for (String x : rounds == null ? new String[0] : rounds.split(";")) {
            String[] p = x.trim().split(",");
            if (p.length < 2 || !p[0].matches("[123]") || !p[1].matches("[123]")) continue;
            String res = p[0].equals(p[1]) ? "2" : (p[1] + p[0]).matches("12|23|31") ? "1" : "0";
            st.insert("gameRecord", "orderId", o.getString("id"), "gameSys", p[0], "gameUser", p[1], "gameStatus", res);
            n++;
            if ("1".equals(res)) win++;
            if ("0".equals(res)) lose++;
        }
        o.putAll(Store.obj("gameCount", n, "gameSuccessCount", win, "gameFailCount", lose, k[2], "2", "updateDate", st.now()));
        settle(st, k, o);
        return Ok.of("添加成功", null);
    }

    private static void settle(Store st, String[] k, JSONObject o) throws Fail {
        String g = k == SET ? o.getString("goodsId") : null, type = o.getString("orderType");
        int n = o.getIntValue(k[1]);
        List<JSONObject> ps = players(st, k, g, n);
        if (ps.size() < need(st, k, g)) return;
        for (JSONObject p : ps) if (!"2".equals(p.getString(k[2]))) return;
        int winners = "2".equals(type) ? st.seed.getJSONObject("dayGoods").getIntValue("winners") : 1;
        for (int i = 0; i < ps.size(); i++) {
            JSONObject p = ps.get(i), u = st.table("user").get(p.getString("userId"));
            boolean won = i < winners;
            p.putAll(Store.obj(k[2], won ? "4" : "3", "updateDate", st.now()));
            if (k == WISH) {
                if (won) st.addMoney(u, st.seed.getJSONObject("wishTree").getDoubleValue("wishGold"), "4", "通关奖励");
                st.message(u.getString("id"), "6", "许愿树第" + n + "关已揭晓", won ? "恭喜通关，愿望金已发放到您的余额。" : "很遗憾未通关，再接再厉。", p.getString("id"));
            } else {
                if (won) OrderApi.prize(st, p);
                st.message(u.getString("id"), "2".equals(type) ? "5" : "1", p.getString("goodsName") + "第" + n + "关已揭晓",
                        won ? "恭喜通关，商品将免费寄出。" : "1".equals(type) ? "很遗憾未通关，可在期限内补差价购买。" : "很遗憾未通关，再接再厉。", p.getString("id"));
            }
        }
    }

    static JSONObject records(Store st, String[] k, JSONObject o) {
        String g = k == SET ? o.getString("goodsId") : null;
        List<JSONObject> ps = players(st, k, g, o.getIntValue(k[1]));
        JSONArray imgs = new JSONArray();
        for (JSONObject p : ps) if (imgs.size() < 4) imgs.add(Store.obj("image", avatar(st, p)));
        JSONObject top = ps.isEmpty() ? o : ps.get(0);
        return Store.obj("gameCount", o.getIntValue("gameCount"), "gameSuccessCount", o.getIntValue("gameSuccessCount"),
                "gameFailCount", o.getIntValue("gameFailCount"), "diff", Math.max(0, need(st, k, g) - ps.size()), "gameNumber", o.getString(k[1]),
                "topImage", avatar(st, top), "topNickName", nick(st, top), "imgList", imgs, "recordsList", st.find("gameRecord", "orderId", o.getString("id")));
    }

    /** 排行: 各关 (新的在前) 的通关者或暂列第一者 */
    static JSONObject tops(Store st, String[] k, String goodsId, Req r) {
        if (k == SET && goodsId == null) return Store.obj("gameNubmer", "0", "diff", 0, "images", new JSONArray(), "list", new JSONArray());
        int cur = round(st, k, goodsId);
        List<JSONObject> now = players(st, k, goodsId, cur), l = new ArrayList<>();
        for (int n = cur; n >= 1; n--) {
            List<JSONObject> ps = players(st, k, goodsId, n);
            if (ps.isEmpty()) continue;
            JSONObject t = ps.get(0);
            l.add(Store.obj("wishNumber", n, "type", settled(ps, k) ? "1" : "0", "topImage", avatar(st, t), "topNickName", nick(st, t),
                    "gameSuccessCount", t.getIntValue("gameSuccessCount"), "updateDate", t.getString("updateDate")));
        }
        return Store.obj("gameNubmer", String.valueOf(cur), "diff", Math.max(0, need(st, k, goodsId) - now.size()), "images", avatars(st, now), "list", r.page(l));
    }

    static JSONObject roundDetail(Store st, String[] k, String goodsId, Req r) {
        List<JSONObject> ps = players(st, k, goodsId, r.i("gameNubmer", 0)), l = new ArrayList<>();
        for (JSONObject p : ps) {
            l.add(Store.obj("image", avatar(st, p), "nickName", nick(st, p), "type", "4".equals(p.getString(k[2])) ? "1" : "0",
                    "updateDate", p.getString("updateDate"), "gameSuccessCount", p.getIntValue("gameSuccessCount")));
        }
        return Store.obj("diff", Math.max(0, need(st, k, goodsId) - ps.size()), "typw", settled(ps, k) ? "1" : "0", "images", avatars(st, ps), "list", r.page(l));
    }

    private static JSONArray avatars(Store st, List<JSONObject> ps) {
        JSONArray a = new JSONArray();
        for (JSONObject p : ps) a.add(avatar(st, p));
        return a;
    }

    private static String avatar(Store st, JSONObject o) {
        JSONObject u = st.table("user").get(o.getString("userId"));
        return u == null ? "" : u.getString("image");
    }

    private static String nick(Store st, JSONObject o) {
        JSONObject u = st.table("user").get(o.getString("userId"));
        return u == null ? "" : u.getString("nickName");
    }
}
