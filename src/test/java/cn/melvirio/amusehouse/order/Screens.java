package cn.melvirio.amusehouse.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowDialog;

import cn.melvirio.amusehouse.AppTest;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 订单与个人中心测试的共用步骤: 演示用户、收货地址、真实下单付款、对话框与列表行的点击 */
public abstract class Screens extends AppTest {

    protected String uid;

    /** 演示用户登录 (余额 100.00, 积分 200), 并给他一个默认收货地址 */
    protected String demo() {
        uid = login("13800000000", "123456");
        address("张三", "科技园1号");
        return uid;
    }

    protected String address(String name, String street) {
        return data(post("/f/ywgAddr/saveAddr", "userId", uid, "shren", name, "shdh", "13900000001",
                "province", "广东省", "city", "深圳市", "country", "南山区", "shdz", street)).getString("id");
    }

    protected static JSONObject data(JSONObject answer) {
        return ok(answer).getJSONArray("data").getJSONObject(0);
    }

    protected static JSONObject ok(JSONObject answer) {
        assertEquals(answer.toJSONString(), "200", answer.getString("code"));
        return answer;
    }

    /** 如同 App 立即购买: soonBuy 下单, step 为 0 不付, 1 余额付款 (商家随即发货), 2 再确认收货 */
    protected String order(String specId, int step) {
        String id = data(post("/f/ywgOrder/soonBuy", "userId", uid, "addrId", server.store.table("user").get(uid).getString("addrId"),
                "goodsSpecId", specId, "goodsCount", "1")).getString("id");
        if (step > 0) {
            ok(post("/f/ywgOrder/pay", "userId", uid, "id", id, "payType", "1"));
        }
        if (step > 1) {
            ok(post("/f/ywgOrder/sureShouHuo", "userId", uid, "id", id));
        }
        return id;
    }

    protected JSONObject row(String table, String id) {
        synchronized (server.store) {
            return server.store.table(table).get(id);
        }
    }

    protected String status(String orderId) {
        return row("order", orderId).getString("orderStatus");
    }

    protected String money() {
        return row("user", uid).getString("money");
    }

    protected int count(String table) {
        synchronized (server.store) {
            return server.store.table(table).size();
        }
    }

    protected UserOrderDetailsActivity details(String id, boolean showTalk) {
        return start(UserOrderDetailsActivity.class, new Intent().putExtra("id", id).putExtra("isShowTalk", showTalk));
    }

    protected void waitShown(Activity a, String text) {
        waitFor(() -> shown(a).contains(text));
    }

    /** 提示框里点"确定" */
    protected void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_confirm).performClick();
        settle();
    }

    /** 支付方式对话框: 选一种方式再点支付 */
    protected void pay(int radioId) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("pay dialog not shown", d.isShowing());
        ((RadioButton) d.findViewById(radioId)).setChecked(true);
        d.findViewById(R.id.tv_confirm_pay).performClick();
        settle();
    }

    /** 按 1080 宽、很高的窗口排版 (长列表的每一项都排出来) */
    protected static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    /** 屏幕上所有可见文字 */
    protected static List<String> shown(Activity a) {
        return texts(laidOut(a.getWindow().getDecorView()));
    }

    /** 列表第 pos 行 */
    protected static View item(RecyclerView rv, int pos) {
        RecyclerView.ViewHolder h = ((RecyclerView) laidOut(rv)).findViewHolderForAdapterPosition(pos);
        assertTrue("no row " + pos, h != null);
        return h.itemView;
    }

    protected void clickIn(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("no view " + id, v != null && v.getVisibility() == View.VISIBLE);
        v.performClick();
        settle();
    }

    protected static Object field(Object o, String name) {
        try {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(o);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError("no field " + name);
    }

    protected static String extra(Activity a, String key) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity().getExtras().get(key));
    }
}
