// Stand-in for the shop's backend: the wish tree (/f/ywgWishTree/*): the tree and its rounds, wishes paid by points,
// balance or (left unpaid) Alipay/WeChat, the wish orders and their games, rankings as in GameApi.
package cn.melvirio.amusehouse.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class WishApi {

    public static void register(BackendServer s) {
        final Store st = s.store;
        final String[] k = GameApi.WISH;
        s.route("/f/ywgWishTree/wishTreeDetail", r -> {
            JSONObject t = (JSONObject) st.seed.getJSONObject("wishTree").clone();
            int n = GameApi.round(st, k, null);
            JSONArray infos = new JSONArray();
            for (JSONObject o : Store.newest(new ArrayList<>(st.table("wishOrder").values()))) {
                if (o.getIntValue("wishStatus") > 0 && infos.size() < 20) infos.add(Store.obj("userName", o.getString("nickName"), "wishInfo", o.getString("wishInfo")));
            }
            t.putAll(Store.obj("gameNumber", n, "wishNeedNow", GameApi.players(st, k, null, n).size(), "wishinfos", infos));
            return t;
        });
        s.route("/f/ywgWishTree/willWish", r -> {
            JSONObject u = st.user(r), t = st.seed.getJSONObject("wishTree");
            String info = r.p("wishInfo");
            if (info == null || info.trim().isEmpty()) throw new Fail("请输入您的愿望");
            full(st);
            JSONObject o = st.insert("wishOrder", "userId", u.getString("id"), "nickName", u.getString("nickName"), "phone", u.getString("phone"),
                    "wishInfo", info.trim(), "wishTreeId", t.getString("id"), "sysGameId", t.getString("sysGameId"), "wishStatus", "0", "wishPayType", "",
                    "totalPrice", r.d("totalPrice", t.getDoubleValue("wishCoin")), "inviteFlag", "0", "wishNumber", 0, "gameCount", 0,
                    "gameSuccessCount", 0, "gameFailCount", 0, "updateDate", st.now());
            o.put("wishOrderNo", OrderApi.orderNo(o));
            return Ok.of("下单成功", o);
        });
        s.route("/f/ywgWishTree/willWishPay", r -> {
            JSONObject u = st.user(r), o = OrderApi.mine(st, "wishOrder", r.need("id"), r), t = st.seed.getJSONObject("wishTree");
            if (!"0".equals(o.getString("wishStatus"))) throw new Fail("订单已支付");
            full(st);
            String pt = r.p("wishPayType") != null ? r.p("wishPayType") : r.p("payType");
            if ("0".equals(pt)) {
                st.addPoint(u, -t.getIntValue("wishPoint"), "3", "许愿树许愿");
                o.put("totalPrice", t.getIntValue("wishPoint"));
            } else if ("1".equals(pt)) {
                st.addMoney(u, -t.getDoubleValue("wishCoin"), "1", "许愿树许愿");
                o.put("totalPrice", t.getDoubleValue("wishCoin"));
            } else {
                return Ok.of("待支付", PayApi.payString(pt, o.getString("wishOrderNo"), t.getDoubleValue("wishCoin"), "许愿树"));
            }
            GameApi.join(st, k, o, pt);
            return null;
        });
        s.route("/f/ywgWishTree/wishOrderList", r -> {
            String status = r.p("wishStatus");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : Store.newest(st.find("wishOrder", "userId", st.user(r).getString("id")))) {
                if (status == null || status.isEmpty() || status.equals(o.getString("wishStatus"))) l.add(o);
            }
            return r.page(l);
        });
        s.route("/f/ywgWishTree/startGame", r -> GameApi.start(st, k, r));
        s.route("/f/ywgWishTree/addOrderGameRecords", r -> GameApi.report(st, k, OrderApi.mine(st, "wishOrder", r.need("wishOrderId"), r), r.p("gameRecords")));
        s.route("/f/ywgWishTree/gameRecords", r -> GameApi.records(st, k, OrderApi.mine(st, "wishOrder", r.need("wishOrderId"), r)));
        s.route("/f/ywgWishTree/gameTops", r -> GameApi.tops(st, k, null, r));
        s.route("/f/ywgWishTree/gameNumberDetail", r -> GameApi.roundDetail(st, k, null, r));
    }

    /** 本关已满员 (尚未揭晓) 时不能再许愿 */
    private static void full(Store st) throws Fail {
        int n = GameApi.round(st, GameApi.WISH, null);
        if (GameApi.players(st, GameApi.WISH, null, n).size() >= GameApi.need(st, GameApi.WISH, null)) throw new Fail("当前参与人数已满");
    }
}
