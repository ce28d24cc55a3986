// Stand-in for the shop's backend: goods (/f/ywgGoods/* but the daily grab), categories, banners, the cart,
// favourites and addresses.
package cn.melvirio.amusehouse.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GoodsApi {

    static void register(BackendServer s) {
        final Store st = s.store;
        // 商品
        s.route("/f/ywgGoods/guessYouLike", r -> r.page(briefs(goods(st))));
        s.route("/f/ywgGoods/bestSellerList", r -> briefs(st.find("goods", "bestSellerFlag", "1")));
        s.route("/f/ywgGoods/hotSellerList", r -> briefs(st.find("goods", "hotSellerFlag", "1")));
        s.route("/f/ywgGoods/findGoodsList", r -> {
            String name = r.p("goodsName"), cls = r.p("goodsClassId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : goods(st)) {
                String c = g.getString("goodsClassId");
                JSONObject gc = st.table("goodsClass").get(c);
                if ((name == null || g.getString("goodsName").contains(name)) && (cls == null || cls.isEmpty() || "0".equals(cls)
                        || cls.equals(c) || gc != null && cls.equals(gc.getString("parentId")))) l.add(g);
            }
            int by = r.i("orderBy", 0); // 1 综合, 2 销量, 3 价格升序, 4 价格降序
            if (by == 2) l.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("salesCount")).reversed());
            if (by == 3 || by == 4) l.sort(Comparator.comparingDouble(g -> (by == 3 ? 1 : -1) * g.getDoubleValue("price")));
            return r.page(briefs(l));
        });
        s.route("/f/ywgGoods/goodsDetail", r -> {
            JSONObject g = st.table("goods").get(r.need("id"));
            if (g == null) throw new Fail("商品不存在");
            String id = g.getString("id");
            JSONObject d = (JSONObject) g.clone();
            int now = 0;
            JSONArray tops = new JSONArray();
            for (JSONObject o : Store.newest(st.find("setOrder", "goodsId", id))) {
                String status = o.getString("orderStatus");
                if ("1".equals(status) || "2".equals(status)) now++; // 本轮已参与
                JSONObject u = st.table("user").get(o.getString("userId"));
                if ("4".equals(status) && u != null && tops.size() < 4) tops.add(u.getString("image")); // 战神
            }
            d.putAll(Store.obj("isCollect", favorite(st, r.p("userId"), id) == null ? "0" : "1", "nowCount", now,
                    "diff", Math.max(0, g.getIntValue("gameNeed") - now), "topImages", tops,
                    "evaluateCount", st.find("evaluate", "goodsId", id).size(), "someList", similar(st, g)));
            return d;
        });
        s.route("/f/ywgGoods/evaluateList", r -> r.page(Store.newest(st.find("evaluate", "goodsId", r.need("id")))));
        s.route("/f/ywgGoods/xiangsiList", r -> {
            JSONObject g = st.table("goods").get(r.p("id"));
            return g == null ? null : similar(st, g);
        });
        // 分类、轮播
        s.route("/f/ywgGoodsClass/menus", r -> classes(st, "0", false));
        s.route("/f/ywgGoodsClass/goodsClassList", r -> classes(st, "0", true));
        s.route("/f/ywgBanner/bannerList", r -> {
            List<JSONObject> l = new ArrayList<>(st.table("banner").values());
            l.sort(Comparator.comparingInt(b -> b.getIntValue("sort")));
            return l;
        });
        // 购物车
        s.route("/f/ywgGoodsCart/addGoodsCar", r -> {
            String uid = st.user(r).getString("id"), specId = r.need("goodsSpecId");
            JSONObject g = goodsOfSpec(st, specId);
            int n = r.i("goodsCount", 0);
            if (g == null) throw new Fail("商品规格不存在");
            if (n < 1) throw new Fail("商品数量错误");
            for (JSONObject c : st.find("cart", "userId", uid)) {
                if (specId.equals(c.getString("spec_id"))) {
                    c.put("goodsCount", String.valueOf(c.getIntValue("goodsCount") + n));
                    return Ok.of("加入购物车成功", null);
                }
            }
            JSONObject sp = spec(g, specId);
            st.insert("cart", "userId", uid, "goodsId", g.getString("id"), "goodsName", g.getString("goodsName"), "mainImage", g.getString("mainImage"),
                    "spec_id", specId, "specName", sp.getString("name"), "price", sp.getString("price"), "goodsCount", String.valueOf(n));
            return Ok.of("加入购物车成功", null);
        });
        s.route("/f/ywgGoodsCart/goodsCarList", r -> {
            JSONArray list = new JSONArray(), sx = new JSONArray();
            for (JSONObject c : Store.newest(st.find("cart", "userId", r.p("userId")))) {
                JSONObject g = st.table("goods").get(c.getString("goodsId")), o = (JSONObject) c.clone(), sp = spec(g, c.getString("spec_id"));
                if (sp == null) { // 商品或规格已下架: 失效
                    sx.add(o);
                    continue;
                }
                JSONArray specs = new JSONArray();
                for (Object x : g.getJSONArray("specs")) {
                    JSONObject p = (JSONObject) x;
                    specs.add(Store.obj("specId", p.getString("id"), "specName", p.getString("name"), "specPrice", p.getString("price"), "imageSpec", p.getString("imageSpec")));
                }
                o.putAll(Store.obj("goodsName", g.getString("goodsName"), "mainImage", g.getString("mainImage"), "specName", sp.getString("name"), "price", sp.getString("price"), "specs", specs));
                list.add(o);
            }
            return Store.obj("count", list.size() + sx.size(), "list", list, "sxList", sx);
        });
        s.route("/f/ywgGoodsCart/updateSpecInCar", r -> {
            JSONObject c = st.table("cart").get(r.need("id"));
            if (c == null) throw new Fail("购物车商品不存在");
            String specId = r.p("specId");
            if (specId != null && !specId.isEmpty() && !specId.equals(c.getString("spec_id"))) {
                JSONObject sp = spec(st.table("goods").get(c.getString("goodsId")), specId);
                if (sp == null) throw new Fail("商品规格不存在");
                for (JSONObject o : st.find("cart", "userId", c.getString("userId"))) {
                    if (specId.equals(o.getString("spec_id"))) { // 同规格合并
                        o.put("goodsCount", String.valueOf(o.getIntValue("goodsCount") + c.getIntValue("goodsCount")));
                        st.table("cart").remove(c.getString("id"));
                        return null;
                    }
                }
                c.putAll(Store.obj("spec_id", specId, "specName", sp.getString("name"), "price", sp.getString("price")));
            }
            if (r.p("count") != null) {
                if (r.i("count", 0) < 1) throw new Fail("商品数量错误");
                c.put("goodsCount", String.valueOf(r.i("count", 0)));
            }
            return null;
        });
        s.route("/f/ywgGoodsCart/goodsCarDel", r -> {
            for (String id : r.need("ids").split(",")) st.table("cart").remove(id.trim());
            return Ok.of("删除成功", null);
        });
        s.route("/f/ywgGoodsCart/moveToCollect", r -> {
            String uid = st.user(r).getString("id");
            for (String id : r.need("ids").split(",")) {
                JSONObject c = st.table("cart").get(id.trim());
                if (c != null && uid.equals(c.getString("userId")) && favorite(st, uid, c.getString("goodsId")) == null) {
                    st.insert("favorite", "userId", uid, "goodsId", c.getString("goodsId"), "specName", c.getString("specName"));
                }
            }
            return Ok.of("操作成功", null);
        });
        // 收藏
        s.route("/f/ywgGoodsFavorite/addFavorite", r -> {
            String uid = st.user(r).getString("id");
            JSONObject g = st.table("goods").get(r.need("goodsId")), f = favorite(st, uid, r.p("goodsId"));
            if (f != null) {
                st.table("favorite").remove(f.getString("id"));
                return Ok.of("取消收藏成功", null);
            }
            if (g == null) throw new Fail("商品不存在");
            st.insert("favorite", "userId", uid, "goodsId", g.getString("id"), "specName", g.getJSONArray("specs").getJSONObject(0).getString("name"));
            return Ok.of("收藏成功", null);
        });
        s.route("/f/ywgGoodsFavorite/myFavorite", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject f : r.page(Store.newest(st.find("favorite", "userId", st.user(r).getString("id"))))) {
                JSONObject o = (JSONObject) f.clone(), g = st.table("goods").get(f.getString("goodsId"));
                if (g != null) o.putAll(Store.obj("goodsName", g.getString("goodsName"), "mainImage", g.getString("mainImage"), "setPrice", g.getString("setPrice")));
                a.add(o);
            }
            return a;
        });
        s.route("/f/ywgGoodsFavorite/myFavoriteDel", r -> {
            for (String id : r.need("ids").split(",")) st.table("favorite").remove(id.trim());
            return Ok.of("删除成功", null);
        });
        // 收货地址
        s.route("/f/ywgAddr/myAddr", r -> st.find("addr", "userId", st.user(r).getString("id")));
        s.route("/f/ywgAddr/saveAddr", r -> {
            JSONObject u = st.user(r);
            String uid = u.getString("id"), id = r.p("id");
            List<JSONObject> mine = st.find("addr", "userId", uid);
            JSONObject a = id == null || id.isEmpty() ? null : st.table("addr").get(id);
            if (a == null && id != null && !id.isEmpty() || a != null && !uid.equals(a.getString("userId"))) throw new Fail("地址不存在");
            JSONObject v = Store.obj("shren", r.need("shren"), "shdh", r.need("shdh"), "province", r.need("province"), "city", r.need("city"),
                    "country", r.p("country") == null ? "" : r.p("country"), "shdz", r.need("shdz"));
            if (a == null) a = st.insert("addr", "userId", uid, "shdn", "");
            boolean def = "1".equals(r.p("defaultFlag")) || mine.isEmpty() || mine.size() == 1 && mine.get(0) == a;
            a.putAll(v);
            a.put("defaultFlag", def ? "1" : "0");
            if (def) { // 每个用户只有一个默认地址
                for (JSONObject o : mine) if (o != a) o.put("defaultFlag", "0");
                u.put("addrId", a.getString("id"));
            }
            return Ok.of("保存成功", Store.obj("id", a.getString("id")));
        });
        s.route("/f/ywgAddr/delAddr", r -> {
            JSONObject u = st.user(r), a = st.table("addr").get(r.need("id"));
            if (a == null || !u.getString("id").equals(a.getString("userId"))) throw new Fail("地址不存在");
            st.table("addr").remove(a.getString("id"));
            if (a.getString("id").equals(u.getString("addrId"))) u.put("addrId", "");
            return Ok.of("删除成功", null);
        });
    }

    static List<JSONObject> goods(Store st) {
        return new ArrayList<>(st.table("goods").values());
    }

    static JSONObject brief(JSONObject g) {
        return Store.obj("id", g.getString("id"), "goodsName", g.getString("goodsName"), "mainImage", g.getString("mainImage"), "price", g.getString("price"));
    }

    static List<JSONObject> briefs(List<JSONObject> l) {
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject g : l) o.add(brief(g));
        return o;
    }

    /** 同分类的其他商品, 没有则同一级分类 */
    static List<JSONObject> similar(Store st, JSONObject g) {
        List<JSONObject> l = st.find("goods", "goodsClassId", g.getString("goodsClassId"));
        l.remove(g);
        if (l.isEmpty()) {
            JSONObject c = st.table("goodsClass").get(g.getString("goodsClassId"));
            for (JSONObject o : goods(st)) {
                JSONObject oc = st.table("goodsClass").get(o.getString("goodsClassId"));
                if (o != g && c != null && oc != null && c.getString("parentId").equals(oc.getString("parentId"))) l.add(o);
            }
        }
        return briefs(l);
    }

    static JSONObject spec(JSONObject g, String specId) {
        if (g != null) for (Object o : g.getJSONArray("specs")) if (((JSONObject) o).getString("id").equals(specId)) return (JSONObject) o;
        return null;
    }

    static JSONObject goodsOfSpec(Store st, String specId) {
        for (JSONObject g : st.table("goods").values()) if (spec(g, specId) != null) return g;
        return null;
    }

    static JSONObject favorite(Store st, String userId, String goodsId) {
        for (JSONObject f : st.find("favorite", "userId", userId)) if (f.getString("goodsId").equals(goodsId)) return f;
        return null;
    }

    private static List<JSONObject> classes(Store st, String parentId, boolean childs) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : st.find("goodsClass", "parentId", parentId)) {
            JSONObject o = Store.obj("id", c.getString("id"), "name", c.getString("name"), "image", c.getString("image"));
            if (childs) o.put("childs", classes(st, c.getString("id"), false));
            l.add(o);
        }
        return l;
    }
}
