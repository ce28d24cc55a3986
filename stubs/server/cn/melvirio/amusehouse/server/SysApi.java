// Stand-in for the shop's backend: config, notices, deal rules and help, feedback, file upload, and the two
// small HTML pages /f/web/game and /f/web/toRegister.
package cn.melvirio.amusehouse.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class SysApi {

    static void register(BackendServer s) {
        final Store st = s.store;
        s.route("/f/ywgSysConfig/configDetail", r -> st.seed.getJSONObject("config"));
        s.route("/f/ywgSysNotice/noticeList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : Store.newest(new ArrayList<>(st.table("notice").values()))) {
                l.add(Store.obj("id", n.getString("id"), "title", n.getString("title"), "image", n.getString("image"),
                        "createDate", n.getString("createDate"), "readFlag", read(n, r.p("userId")) ? "1" : "0"));
            }
            return r.page(l);
        });
        s.route("/f/ywgSysNotice/noticeDetail", r -> {
            JSONObject n = st.table("notice").get(r.need("id"));
            if (n == null) throw new Fail("公告不存在");
            if (st.table("user").containsKey(r.p("userId")) && !read(n, r.p("userId"))) readBy(n).add(r.p("userId"));
            return Store.obj("id", n.getString("id"), "title", n.getString("title"), "content", n.getString("content"),
                    "image", n.getString("image"), "createDate", n.getString("createDate"));
        });
        // typeFlag 1 用户协议, 2 邀请规则, 3 帮助中心
        s.route("/f/ywgSysDealRule/getSysDealRule", r -> r.page(st.find("dealRule", "typeFlag", r.need("typeFlag"))));
        s.route("/f/ywgFeedBack/addFeedBack", r -> {
            String uid = st.user(r).getString("id"), content = r.p("content");
            if (content == null || content.trim().isEmpty()) throw new Fail("请输入反馈内容");
            st.insert("feedback", "userId", uid, "content", content.trim());
            return Ok.of("提交成功", null);
        });
        s.route("/f/upload/uploadfile", r -> {
            if (r.file == null) throw new Fail("请选择上传文件");
            int dot = r.fileName == null ? -1 : r.fileName.lastIndexOf('.');
            String path = "/userfiles/" + st.nextId() + (dot < 0 ? ".jpg" : r.fileName.substring(dot));
            st.files.put(path, r.file);
            return Ok.of("上传成功", Store.obj("returnfile", path));
        });
        s.route("/f/web/game", r -> {
            // 页面经 decoObject 桥: setReturn(商品id, 轮次, "1") 打开排行, setRanking() 关闭
            JSONObject o = st.table("setOrder").get(r.p("orderId"));
            String goodsId = o == null ? "" : o.getString("goodsId"), round = o == null ? null : o.getString("gameNumber");
            return Ok.html(page("游戏", "<p>订单 " + esc(r.p("orderId")) + "</p>"
                    + "<button onclick=\"window.decoObject.setReturn('" + esc(goodsId) + "','" + esc(round) + "','1')\">查看排行</button>"
                    + "<button onclick=\"window.decoObject.setRanking()\">关闭</button>"));
        });
        s.route("/f/web/toRegister", r -> Ok.html(page("注册趣玩屋",
                (r.p("wishInfo") == null ? "" : "<p>好友的心愿：" + esc(r.p("wishInfo")) + "</p>")
                        + "<form method=\"post\" action=\"/f/ywgUser/register\"><p>邀请码 " + esc(r.p("code")) + "</p>"
                        + "<input type=\"hidden\" name=\"inviteCode\" value=\"" + esc(r.p("code")) + "\">"
                        + "<input name=\"phone\" placeholder=\"手机号\"><input name=\"code\" placeholder=\"验证码\">"
                        + "<input name=\"pwd\" type=\"password\" placeholder=\"密码\"><button>注册</button></form>")));
    }

    static boolean read(JSONObject notice, String userId) {
        return readBy(notice).contains(userId);
    }

    private static JSONArray readBy(JSONObject notice) {
        if (notice.getJSONArray("readBy") == null) notice.put("readBy", new JSONArray());
        return notice.getJSONArray("readBy");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
