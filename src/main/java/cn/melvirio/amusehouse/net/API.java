/*
 * Shared request helpers. They build the user parameter map from login values stored through
 * SpUtils, check response codes, unwrap data into typed lists with fastjson, and load the bundled
 * region list from assets.
 */
package cn.melvirio.amusehouse.net;

import android.content.Context;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.ProviceList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 接口公共参数及返回数据解析
 */
public class API {

    /**
     * 请求的公共参数，每次返回新的Map
     */
    public static Map<String, String> getUserTokenMap() {
        Map<String, String> params = new HashMap<>();
        // userId is added only when is_login is true. Presenters that always need it put it again
        // themselves.
        if (isLogin()) {
            params.put("userId", getUserId());
        }
        return params;
    }

    public static String getUserId() {
        // Falls back to the given default when nothing is stored.
        return (String) SpUtils.getData(MyApplication.getInstance(), "user_id", "");
    }

    public static boolean isLogin() {
        return (Boolean) SpUtils.getData(MyApplication.getInstance(), "is_login", false);
    }

    /**
     * code为200(数字或字符串)时返回true
     */
    public static boolean filterJson(String json) {
        try {
            // getString turns a numeric 200 into "200", so both forms pass. Unparseable JSON or a
            // missing code gives false.
            return "200".equals(JSON.parseObject(json).getString("code"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 把data解析成List：数组逐项解析，单个对象或字符串作为一项，没有data时为空List
     */
    public static <T> List<T> parseJson(String json, Class<T> cls) {
        // Unlike filterJson, this throws when the response is not a JSON object.
        Object data = JSON.parseObject(json).get("data");
        if (data instanceof JSONArray) {
            return ((JSONArray) data).toJavaList(cls);
        }
        List<T> list = new ArrayList<>();
        if (data != null) {
            // A string data is taken through toString, so {"data":"x"} gives ["x"]. Any other
            // single value is converted to cls, and one object gives a one-item list.
            list.add(cls == String.class ? cls.cast(data.toString()) : TypeUtils.castToJavaBean(data, cls));
        }
        return list;
    }

    /**
     * 省市区数据(assets/region.json)
     */
    public static List<ProviceList> getProviceList(Context context) {
        try (InputStream in = context.getAssets().open("region.json")) {
            // The \A delimiter makes next() read the whole stream as one token. Any failure,
            // including a missing or empty file, yields an empty list.
            return JSON.parseArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), ProviceList.class);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
