// Stand-in for the shop's backend: the account paths of /f/ywgUser/* (SMS codes, register with invite code, login,
// passwords, phone change, profile, unread counts, system messages, invite records).
package cn.melvirio.amusehouse.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;

final class UserApi {
    private static final Random RND = new Random();

    static void register(BackendServer s) {
        final Store st = s.store;
        s.route("/f/ywgUser/sendSms", r -> {
            st.sms.put(r.need("phone") + "_" + r.need("type"), String.format("%06d", RND.nextInt(1000000)));
            return Ok.of("验证码已发送", null);
        });
        s.route("/f/ywgUser/register", r -> {
            String phone = r.need("phone"), invite = r.p("inviteCode");
            checkCode(st, phone, "2", r.need("code"));
            if (byPhone(st, phone) != null) throw new Fail("该手机号已注册");
            JSONObject inviter = null;
            if (invite != null && !invite.isEmpty() && (inviter = one(st.find("user", "inviteCode", invite))) == null) throw new Fail("邀请码不存在");
            String pwd = r.need("pwd"), id = st.nextId(), now = st.now();
            st.sms.remove(phone + "_2");
            JSONObject u = (JSONObject) st.seed.getJSONObject("newUser").clone();
            u.putAll(Store.obj("id", id, "phone", phone, "pwd", pwd, "nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                    "inviteCode", newInviteCode(st), "inviteUserId", inviter == null ? "" : inviter.getString("id"),
                    "createDate", now, "updateDate", now, "timestamp", String.valueOf(System.currentTimeMillis())));
            st.table("user").put(id, u);
            int p = st.seed.getIntValue("registerPoint");
            if (p > 0) st.addPoint(u, p, "1", "注册赠送");
            if (inviter != null) {
                int ip = st.seed.getIntValue("invitePoint");
                st.addPoint(inviter, ip, "2", "邀请好友注册");
                inviter.put("inviteUserCount", String.valueOf(inviter.getIntValue("inviteUserCount") + 1));
                inviter.put("invitePoint", String.valueOf(inviter.getIntValue("invitePoint") + ip));
                st.insert("invite", "userId", inviter.getString("id"), "phone", phone, "point", ip);
            }
            return Ok.of("注册成功", null);
        });
        s.route("/f/ywgUser/login", r -> {
            JSONObject u = byPhone(st, r.need("phone"));
            if (u == null) throw new Fail("该手机号未注册");
            if (!u.getString("pwd").equals(r.p("pwd"))) throw new Fail("密码错误");
            u.put("loginTimes", String.valueOf(u.getIntValue("loginTimes") + 1));
            return Ok.of("登录成功", out(st, u));
        });
        s.route("/f/ywgUser/findPwd", r -> {
            String phone = r.need("phone");
            checkCode(st, phone, "1", r.need("code"));
            JSONObject u = byPhone(st, phone);
            if (u == null) throw new Fail("该手机号未注册");
            u.put("pwd", r.need("pwd"));
            st.sms.remove(phone + "_1");
            return Ok.of("密码重置成功", null);
        });
        s.route("/f/ywgUser/updatePwd", r -> {
            JSONObject u = st.user(r);
            if (!u.getString("pwd").equals(r.p("oldPwd"))) throw new Fail("原密码错误");
            u.put("pwd", r.need("newPwd"));
            return null;
        });
        s.route("/f/ywgUser/telChangeOne", r -> {
            JSONObject u = st.user(r);
            if (!u.getString("phone").equals(r.p("oldPone"))) throw new Fail("手机号与当前账号不符");
            checkCode(st, u.getString("phone"), "3", r.need("code"));
            st.sms.remove(u.getString("phone") + "_3");
            return Ok.of("验证成功", null);
        });
        s.route("/f/ywgUser/telChangeTwo", r -> {
            JSONObject u = st.user(r);
            String phone = r.need("newPhone");
            checkCode(st, phone, "3", r.need("code"));
            if (byPhone(st, phone) != null) throw new Fail("该手机号已注册");
            u.put("phone", phone);
            st.sms.remove(phone + "_3");
            return Ok.of("手机号修改成功", null);
        });
        s.route("/f/ywgUser/getUserById", r -> out(st, st.user(r)));
        s.route("/f/ywgUser/tanBack", r -> {
            JSONObject u = st.user(r);
            if ("1".equals(u.getString("loginTimes"))) u.put("loginTimes", "2");
            return null;
        });
        s.route("/f/ywgUser/saveUserInfo", r -> {
            JSONObject u = st.user(r);
            String image = r.p("image"), nick = r.p("nickName"), sex = r.p("sex");
            if (image != null && image.startsWith("/")) u.put("image", image);
            if (nick != null && !nick.trim().isEmpty()) u.put("nickName", nick.trim());
            if (sex != null && !sex.isEmpty()) u.put("sex", sex);
            u.put("updateDate", st.now());
            return Ok.of("保存成功", null);
        });
        s.route("/f/ywgUser/msgAndCartCount", r -> {
            String id = st.user(r).getString("id");
            int msgs = 0, notices = 0;
            for (JSONObject m : st.find("msg", "userId", id)) if ("0".equals(m.getString("readFlag"))) msgs++;
            for (JSONObject n : st.table("notice").values()) if (!SysApi.read(n, id)) notices++;
            return Store.obj("goodsCartCount", st.find("cart", "userId", id).size(), "sysMsgCount", msgs, "sysNoticeCount", notices);
        });
        s.route("/f/ywgUser/userMsgList", r -> {
            JSONArray a = new JSONArray();
            // 分页列表即消息列表页: 看过即已读
            for (JSONObject m : r.page(Store.newest(st.find("msg", "userId", st.user(r).getString("id"))))) {
                a.add(m.clone());
                if (r.p("pageNo") != null) m.put("readFlag", "1");
            }
            return a;
        });
        s.route("/f/ywgUser/inviteList", r -> r.page(Store.newest(st.find("invite", "userId", st.user(r).getString("id")))));
    }

    static JSONObject out(Store st, JSONObject u) {
        JSONObject o = (JSONObject) u.clone();
        o.remove("pwd");
        o.put("favorite", String.valueOf(st.find("favorite", "userId", u.getString("id")).size()));
        return o;
    }

    private static JSONObject byPhone(Store st, String phone) {
        return one(st.find("user", "phone", phone));
    }

    private static JSONObject one(List<JSONObject> l) {
        return l.isEmpty() ? null : l.get(0);
    }

    private static void checkCode(Store st, String phone, String type, String code) throws Fail {
        if (!code.equals(st.sms.get(phone + "_" + type))) throw new Fail("验证码错误");
    }

    private static String newInviteCode(Store st) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", c;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(chars.charAt(RND.nextInt(chars.length())));
            c = b.toString();
        } while (!st.find("user", "inviteCode", c).isEmpty());
        return c;
    }
}
