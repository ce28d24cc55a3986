// Stand-in for the shop's backend: money and points (/f/ywgUser/recharge, tixian, bindAliPay, pointList,
// ponitRuleList, shareFreeCount, cishuList, /f/ywgUserMoneyChanges/list) and the order strings handed to the
// Alipay/WeChat SDKs. Nobody can pay those here, so a recharge or third-party payment stays unpaid.
package cn.melvirio.amusehouse.server;

import com.alibaba.fastjson.JSONObject;

final class PayApi {

    public static void register(BackendServer s) {
        final Store st = s.store;
        s.route("/f/ywgUser/ponitRuleList", r -> st.seed.getJSONArray("pointRules"));
        s.route("/f/ywgUser/recharge", r -> {
            JSONObject u = st.user(r);
            double m = r.d("money", 0);
            int bonus = (int) m; // 自定义金额: 1 元 1 积分; 套餐按规则
            for (Object x : st.seed.getJSONArray("pointRules")) {
                if (((JSONObject) x).getDoubleValue("rechargeMoney") == m) bonus = ((JSONObject) x).getIntValue("point");
            }
            if (m < 0.01) throw new Fail("充值金额至少0.01元");
            if (r.i("point", -1) != bonus) throw new Fail("赠送积分有误");
            String pt = "1".equals(r.p("rechargeType")) ? "3" : "2".equals(r.p("rechargeType")) ? "2" : null;
            if (pt == null) throw new Fail("请选择支付方式");
            JSONObject o = st.insert("recharge", "userId", u.getString("id"), "money", OrderApi.money(m), "point", bonus, "payType", pt, "payStatus", "0");
            return Ok.of("待支付", payString(pt, OrderApi.orderNo(o), OrderApi.money(m), "余额充值"));
        });
        s.route("/f/ywgUser/tixian", r -> {
            JSONObject u = st.user(r);
            double m = r.d("money", 0), bal = u.getDoubleValue("money");
            if (u.getString("alipay") == null || u.getString("alipay").isEmpty()) throw new Fail("请先绑定支付宝账号");
            if (m <= 0) throw new Fail("请输入提现金额");
            if (m > bal) throw new Fail("余额不足");
            if (bal - m < 10) throw new Fail("对不起最少剩余10元可提现");
            st.addMoney(u, -m, "3", "提现到支付宝 " + u.getString("alipay"));
            st.message(u.getString("id"), "3", "提现申请已提交", "提现 " + String.format("%.2f", m) + " 元到支付宝 " + u.getString("alipay") + "。", null);
            return Ok.of("提现成功", null);
        });
        s.route("/f/ywgUser/bindAliPay", r -> {
            JSONObject u = st.user(r);
            u.putAll(Store.obj("trueName", r.need("trueName"), "alipay", r.need("alipay")));
            return Ok.of("绑定成功", Store.obj("trueName", u.getString("trueName"), "alipay", u.getString("alipay")));
        });
        s.route("/f/ywgUser/pointList", r -> r.page(Store.newest(st.find("pointChange", "userId", st.user(r).getString("id")))));
        s.route("/f/ywgUserMoneyChanges/list", r -> r.page(Store.newest(st.find("moneyChange", "userId", st.user(r).getString("id")))));
        s.route("/f/ywgUser/shareFreeCount", r -> {
            JSONObject u = st.user(r);
            String today = st.now().substring(0, 10);
            if (today.equals(u.getString("freeShareDate"))) throw new Fail("今天已分享过，明天再来吧");
            u.put("freeShareDate", today);
            free(st, u, 1, r.p("shareType"));
            return null;
        });
        s.route("/f/ywgUser/cishuList", r -> Store.newest(st.find("freeChange", "userId", st.user(r).getString("id"))));
    }

    /** 每日热抢免费次数的增减, 记入 cishuList (shareType 1-4 分享, 5 消耗, 6 每日赠送) */
    static void free(Store st, JSONObject u, int n, String shareType) throws Fail {
        int now = u.getIntValue("freeDayCount") + n;
        if (now < 0) throw new Fail("免费次数已用完");
        u.put("freeDayCount", String.valueOf(now));
        st.insert("freeChange", "userId", u.getString("id"), "shareType", shareType == null ? "1" : shareType, "freeCount", n, "freeCountNow", now,
                "shareFlag", st.now().substring(0, 10).equals(u.getString("freeShareDate")) ? "1" : "0");
    }

    /** 交给支付宝 (2) / 微信 (3) SDK 的订单串 */
    static String payString(String payType, String no, double amount, String subject) throws Fail {
        if ("2".equals(payType)) {
            return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + Store.obj("out_trade_no", no, "total_amount", String.format("%.2f", amount), "subject", subject).toJSONString() + "&sign=stand-in";
        }
        if ("3".equals(payType)) {
            return Store.obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + no, "noncestr", no,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in").toJSONString();
        }
        throw new Fail("请选择支付方式");
    }
}
