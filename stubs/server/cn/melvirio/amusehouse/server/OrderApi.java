// Stand-in for the shop's backend: shop orders (/f/ywgOrder/*): placing from the cart or at once, paying, the shop's
// shipping (a paid order ships at once), receipt, reviews, the winner marquees, and the courier lookup /query.
package cn.melvirio.amusehouse.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class OrderApi {

    public static void register(BackendServer s) {
        final Store st = s.store;
        s.route("/f/ywgOrder/sureOrder", r -> {
            JSONObject u = st.user(r), a = addr(st, u, r.p("addrId"));
            JSONArray items = new JSONArray();
            List<String> ids = new ArrayList<>();
            for (String id : r.need("ids").split(",")) {
                if (id.trim().isEmpty()) continue;
                JSONObject c = st.table("cart").get(id.trim());
                if (c == null || !u.getString("id").equals(c.getString("userId"))) throw new Fail("购物车商品不存在");
                JSONObject g = st.table("goods").get(c.getString("goodsId")), sp = GoodsApi.spec(g, c.getString("spec_id"));
                if (sp == null) throw new Fail("商品已失效");
                items.add(item(st, g, sp, c.getIntValue("goodsCount"), sp.getDoubleValue("price")));
                ids.add(c.getString("id"));
            }
            if (items.isEmpty()) throw new Fail("请选择商品");
            for (String id : ids) st.table("cart").remove(id);
            return Store.obj("id", address(newOrder(st, u.getString("id"), items, "1"), a).getString("id"));
        });
        s.route("/f/ywgOrder/soonBuy", r -> {
            JSONObject u = st.user(r), a = addr(st, u, r.p("addrId")), g = GoodsApi.goodsOfSpec(st, r.need("goodsSpecId"));
            int n = r.i("goodsCount", 0);
            if (g == null) throw new Fail("商品规格不存在");
            if (n < 1) throw new Fail("商品数量错误");
            JSONObject sp = GoodsApi.spec(g, r.p("goodsSpecId"));
            JSONArray items = new JSONArray();
            items.add(item(st, g, sp, n, sp.getDoubleValue("price")));
            return Store.obj("id", address(newOrder(st, u.getString("id"), items, "1"), a).getString("id"));
        });
        s.route("/f/ywgOrder/moreBuyGoods", r -> {
            JSONObject o = mine(st, "order", r.need("id"), r);
            if ("0".equals(o.getString("orderStatus"))) return Store.obj("id", o.getString("id")); // 未付款: 直接付这一单
            JSONArray items = new JSONArray();
            for (Object x : o.getJSONArray("itemList")) {
                JSONObject i = (JSONObject) x, g = st.table("goods").get(i.getString("goodsId")), sp = GoodsApi.spec(g, i.getString("specId"));
                if (sp == null) throw new Fail("商品已下架");
                items.add(item(st, g, sp, i.getIntValue("goodsCount"), sp.getDoubleValue("price")));
            }
            JSONObject n = newOrder(st, o.getString("userId"), items, "1");
            for (String k : new String[]{"addrId", "shren", "shdh", "shdz"}) n.put(k, o.getString(k));
            return Store.obj("id", n.getString("id"));
        });
        s.route("/f/ywgOrder/pay", r -> {
            JSONObject u = st.user(r), o = mine(st, "order", r.need("id"), r);
            if ("5".equals(o.getString("orderStatus"))) throw new Fail("订单已关闭");
            if (!"0".equals(o.getString("orderStatus"))) throw new Fail("订单已支付");
            String pt = r.p("payType");
            if (!"1".equals(pt)) return Ok.of("待支付", PayApi.payString(pt, o.getString("orderNo"), o.getDoubleValue("totalPrice"), "趣玩屋订单"));
            st.addMoney(u, -o.getDoubleValue("totalPrice"), "1", "购物消费");
            paid(st, o, pt);
            return null;
        });
        s.route("/f/ywgOrder/quxiaoOrder", r -> {
            JSONObject o = mine(st, "order", r.need("id"), r);
            if (!"0".equals(o.getString("orderStatus"))) throw new Fail("只能取消待付款的订单");
            o.put("orderStatus", "5");
            return Ok.of("取消成功", null);
        });
        s.route("/f/ywgOrder/deleteOrder", r -> {
            JSONObject o = mine(st, "order", r.need("id"), r);
            if (o.getIntValue("orderStatus") < 3) throw new Fail("订单进行中，不能删除");
            st.table("order").remove(o.getString("id"));
            return Ok.of("删除成功", null);
        });
        s.route("/f/ywgOrder/sureShouHuo", r -> {
            JSONObject o = mine(st, "order", r.need("id"), r);
            if (!"2".equals(o.getString("orderStatus"))) throw new Fail("订单未发货，不能确认收货");
            o.putAll(Store.obj("orderStatus", "3", "shouhuoDate", st.now()));
            return Ok.of("确认收货成功", null);
        });
        s.route("/f/ywgOrder/updateAddress", r -> {
            JSONObject o = mine(st, "order", r.need("id"), r);
            if (o.getIntValue("orderStatus") > 1) throw new Fail("订单已发货，不能修改地址");
            address(o, addr(st, st.user(r), r.p("addressId")));
            return Ok.of("修改成功", null);
        });
        s.route("/f/ywgOrder/orderDetail", r -> mine(st, "order", r.need("id"), r));
        s.route("/f/ywgOrder/myOrder", r -> {
            String status = r.p("orderStatus");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : Store.newest(st.find("order", "userId", st.user(r).getString("id")))) {
                if (status == null || status.isEmpty() || status.equals(o.getString("orderStatus"))) l.add(o);
            }
            return r.page(l);
        });
        s.route("/f/ywgOrder/addEvaluate", r -> {
            JSONObject u = st.user(r);
            String itemId = r.need("itemId"), text = r.p("evaluate"), image = r.p("image");
            for (JSONObject o : st.find("order", "userId", u.getString("id"))) {
                for (Object x : o.getJSONArray("itemList")) {
                    JSONObject i = (JSONObject) x;
                    if (!itemId.equals(i.getString("itemId"))) continue;
                    if ("1".equals(i.getString("evaluateFlag"))) throw new Fail("该商品已评价");
                    if (!"3".equals(o.getString("orderStatus"))) throw new Fail("确认收货后才能评价");
                    if (text == null || text.trim().isEmpty()) throw new Fail("请输入评价内容");
                    JSONObject e = st.insert("evaluate", "goodsId", i.getString("goodsId"), "userId", u.getString("id"), "nickName", u.getString("nickName"),
                            "image", u.getString("image"), "evaluate", text.trim(), "evaluateImage", image == null ? "" : image, "itemId", itemId,
                            "orderId", o.getString("id"), "mainImage", i.getString("mainImage"), "goodsName", i.getString("goodsName"),
                            "specName", i.getString("specName"), "price", i.getString("goodsPrice"), "goodsCount", i.getIntValue("goodsCount"));
                    i.putAll(Store.obj("evaluateFlag", "1", "evaluateId", e.getString("id")));
                    boolean all = true;
                    for (Object y : o.getJSONArray("itemList")) all &= "1".equals(((JSONObject) y).getString("evaluateFlag"));
                    if (all) o.put("orderStatus", "4");
                    return Ok.of("评价成功", null);
                }
            }
            throw new Fail("订单商品不存在");
        });
        s.route("/f/ywgOrder/evaluateDetail", r -> {
            JSONObject e = st.table("evaluate").get(r.p("evaluateId"));
            if (e == null && !st.find("evaluate", "itemId", r.p("itemId")).isEmpty()) e = st.find("evaluate", "itemId", r.p("itemId")).get(0);
            if (e == null) throw new Fail("评价不存在");
            JSONObject d = (JSONObject) e.clone();
            d.put("images", e.getString("evaluateImage"));
            return d;
        });
        s.route("/f/ywgOrder/buchajia", r -> {
            JSONObject u = st.user(r), so = mine(st, "setOrder", r.need("setOrderId"), r), a = addr(st, u, r.p("addrId"));
            String status = so.getString("orderStatus");
            if (!"1".equals(so.getString("orderType")) || "0".equals(status) || "4".equals(status)) throw new Fail("该订单不能补差价");
            if (st.now().compareTo(so.getString("appointFailTime")) > 0) throw new Fail("已超过补差价时间");
            for (JSONObject o : st.find("order", "setOrderId", so.getString("id"))) {
                if ("0".equals(o.getString("orderStatus"))) return Store.obj("id", o.getString("id"));
                if (!"5".equals(o.getString("orderStatus"))) throw new Fail("已补差价购买");
            }
            JSONObject g = st.table("goods").get(so.getString("goodsId")), sp = GoodsApi.spec(g, so.getString("specId"));
            if (sp == null) throw new Fail("商品已下架");
            JSONArray items = new JSONArray();
            items.add(item(st, g, sp, so.getIntValue("count"), money(so.getDoubleValue("price") - so.getDoubleValue("setPrice"))));
            JSONObject o = address(newOrder(st, u.getString("id"), items, "2"), a);
            o.putAll(Store.obj("setOrderId", so.getString("id"), "setPrice", so.getDoubleValue("totalPrice")));
            return Store.obj("id", o.getString("id"));
        });
        s.route("/f/ywgOrder/winList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (String[] k : new String[][]{GameApi.SET, GameApi.WISH}) {
                for (JSONObject o : st.table(k[0]).values()) {
                    JSONObject u = st.table("user").get(o.getString("userId"));
                    int status = o.getIntValue(k[2]);
                    if (u == null || status < 1) continue;
                    l.add(Store.obj("type", status == 4 ? "1" : "2", "orderType", k == GameApi.WISH ? "3" : o.getString("orderType"),
                            "nickName", u.getString("nickName"), "image", u.getString("image"), "goodsId", o.getString("goodsId"),
                            "goodsName", o.getString("goodsName"), "createDate", o.getString("updateDate"),
                            "wishGold", k == GameApi.WISH ? st.seed.getJSONObject("wishTree").getString("wishGold") : ""));
                }
            }
            l.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
            return l.size() > 20 ? l.subList(0, 20) : l;
        });
        // 快递查询 (kuaidi100 的格式): 只认本店发出的运单
        s.route("/query", r -> {
            for (JSONObject o : st.table("order").values()) {
                if (r.p("postid") == null || !r.p("postid").equals(o.getString("logisticsNo")) || !o.getString("logisticsCode").equals(r.p("type"))) continue;
                // The trace is built from the order's own dates, newest first: a signed-for entry
                // only once shouhuoDate is set, then two entries at fahuoDate. A real
                // courier-tracking service would return the courier's actual scan events.
                JSONArray d = new JSONArray();
                if (!o.getString("shouhuoDate").isEmpty()) d.add(Store.obj("time", o.getString("shouhuoDate"), "context", "已签收，签收人：" + o.getString("shren")));
                d.add(Store.obj("time", o.getString("fahuoDate"), "context", "快件已发出，正在运往 " + o.getString("shdz")));
                d.add(Store.obj("time", o.getString("fahuoDate"), "context", o.getString("logisticsName") + " 已揽收"));
                return Ok.raw(Store.obj("status", "200", "message", "ok", "data", d).toJSONString());
            }
            return Ok.raw(Store.obj("status", "201", "message", "快递公司参数异常：单号不存在或者已经过期", "data", new JSONArray()).toJSONString());
        });
    }

    /** 当前用户的订单 (表 order / setOrder / wishOrder) */
    static JSONObject mine(Store st, String table, String id, Req r) throws Fail {
        JSONObject o = st.table(table).get(id);
        if (o == null || !o.getString("userId").equals(st.user(r).getString("id"))) throw new Fail("订单不存在");
        return o;
    }

    static JSONObject addr(Store st, JSONObject u, String id) throws Fail {
        JSONObject a = id == null ? null : st.table("addr").get(id);
        if (a == null || !u.getString("id").equals(a.getString("userId"))) throw new Fail("请选择收货地址");
        return a;
    }

    static JSONObject address(JSONObject o, JSONObject a) {
        if (a == null) return o;
        o.putAll(Store.obj("addrId", a.getString("id"), "shren", a.getString("shren"), "shdh", a.getString("shdh"),
                "shdz", a.getString("province") + a.getString("city") + a.getString("country") + a.getString("shdz")));
        return o;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String orderNo(JSONObject o) {
        return o.getString("createDate").replaceAll("\\D", "") + o.getString("id");
    }

    static JSONObject item(Store st, JSONObject g, JSONObject sp, int n, double price) {
        return Store.obj("itemId", st.nextId(), "goodsId", g.getString("id"), "specId", sp.getString("id"), "goodsName", g.getString("goodsName"),
                "mainImage", g.getString("mainImage"), "specName", sp.getString("name"), "goodsPrice", price, "goodsCount", n,
                "evaluateFlag", "0", "evaluateId", "");
    }

    /** 新订单 (待付款); orderType 1 商城, 2 游戏 (补差价、通关奖品) */
    static JSONObject newOrder(Store st, String userId, JSONArray items, String orderType) {
        double total = 0;
        for (Object x : items) total += ((JSONObject) x).getDoubleValue("goodsPrice") * ((JSONObject) x).getIntValue("goodsCount");
        JSONObject o = st.insert("order", "userId", userId, "orderStatus", "0", "orderType", orderType, "yudingFlag", "1".equals(orderType) ? "0" : "1",
                "totalPrice", money(total), "setPrice", 0, "payType", "", "fukuanDate", "", "fahuoDate", "", "shouhuoDate", "",
                "addrId", "", "shren", "", "shdh", "", "shdz", "", "courierPhone", "", "logisticsCode", "", "logisticsName", "", "logisticsNo", "", "itemList", items);
        o.put("orderNo", orderNo(o));
        return o;
    }

    /** 已付款; 商家随即发货 (courier.autoShip) */
    static void paid(Store st, JSONObject o, String payType) {
        String uid = o.getString("userId"), no = o.getString("orderNo");
        o.putAll(Store.obj("orderStatus", "1", "payType", payType, "fukuanDate", st.now()));
        st.message(uid, "2", "订单支付成功", "您的订单 " + no + " 已支付成功，等待商家发货。", o.getString("id"));
        JSONObject c = st.seed.getJSONObject("courier");
        if (!c.getBooleanValue("autoShip")) return;
        o.putAll(Store.obj("orderStatus", "2", "fahuoDate", st.now(), "logisticsCode", c.getString("code"), "logisticsName", c.getString("name"),
                "courierPhone", c.getString("phone"), "logisticsNo", c.getString("prefix") + no));
        st.message(uid, "2", "订单已发货", "您的订单 " + no + " 已由" + c.getString("name") + "发出，运单号 " + o.getString("logisticsNo") + "。", o.getString("id"));
    }

    /** 通关奖品: 免费的游戏订单, 寄往预约时的地址或默认地址 */
    static void prize(Store st, JSONObject so) {
        JSONObject g = st.table("goods").get(so.getString("goodsId")), u = st.table("user").get(so.getString("userId"));
        if (g == null || u == null) return;
        JSONObject sp = GoodsApi.spec(g, so.getString("specId")), a = st.table("addr").get(so.getString("addrId"));
        JSONArray items = new JSONArray();
        items.add(item(st, g, sp != null ? sp : g.getJSONArray("specs").getJSONObject(0), Math.max(1, so.getIntValue("count")), 0));
        JSONObject o = address(newOrder(st, u.getString("id"), items, "2"), a != null ? a : st.table("addr").get(u.getString("addrId")));
        o.put("setOrderId", so.getString("id"));
        paid(st, o, "6");
    }
}
