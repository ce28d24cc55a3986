/*
 * Success listener that turns a response's data field into a typed list and hands it to
 * onDatasResponse. The parent class runs first, so this happens only for code 200.
 */
package cn.melvirio.aframework.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.aframework.view.IBaseView;

/**
 * 把data解析为List：数组逐项解析；对象、字符串或数值为单元素（类型为String时对象取其JSON文本）；没有data为空列表
 */
public abstract class VolleyDatasListener<T> extends VolleySuccessListener {

    protected Class<T> clazz;

    public VolleyDatasListener(IBaseView view, Class<T> clazz) {
        // These constructors default messageType to 0, so no toast is shown for either outcome.
        this(view, null, 0, clazz);
    }

    public VolleyDatasListener(IBaseView view, String tag, Class<T> clazz) {
        this(view, tag, 0, clazz);
    }

    public VolleyDatasListener(IBaseView view, String tag, int messageType, Class<T> clazz) {
        super(view, tag, messageType);
        this.clazz = clazz;
    }

    @Override
    public void onSuccessResponse(String response) {
        onDatasResponse(parseDatas(response, clazz));
    }

    public abstract void onDatasResponse(List<T> datas);

    public static <T> List<T> parseDatas(String response, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        Object data = JSON.parseObject(response).get("data");
        if (data instanceof JSONArray) {
            // Example: data [{...},{...}] yields two items of clazz.
            list.addAll(JSON.parseArray(((JSONArray) data).toJSONString(), clazz));
        } else if (data instanceof JSONObject) {
            list.add(clazz == String.class ? clazz.cast(((JSONObject) data).toJSONString()) : JSON.parseObject(((JSONObject) data).toJSONString(), clazz));
        } else if (data != null) {
            // Plain values such as a number or string are converted with fastjson's TypeUtils;
            // JSON null or a missing data key leaves the list empty.
            list.add(TypeUtils.castToJavaBean(data, clazz));
        }
        return list;
    }
}
