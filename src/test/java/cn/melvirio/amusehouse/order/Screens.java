/*
 * Shared steps for the order and user-centre screen tests. demo() logs in the demo user and gives
 * them a default address. order() places and advances orders through the same endpoints the app
 * calls. The other helpers read the server store under its lock, or lay out and find views. The
 * uid field set by demo() feeds address(), order(), money() and most test requests, so demo() has
 * to run before any of them.
 */
package cn.melvirio.amusehouse.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

import cn.melvirio.amusehouse.AppTest;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderDetailsActivity;

import static org.junit.Assert.assertTrue;

/** 订单与个人中心测试的共用步骤: 演示用户、收货地址、真实下单付款、对话框与列表行的点击 */
public abstract class Screens extends AppTest {

    /**
     * Null until demo() assigns it.
     */
    protected String uid;

    /** 演示用户登录 (余额 100.00, 积分 200), 并给他一个默认收货地址 */
    @Override
    protected String demo() {
        // Logs in through the base class first, because address() needs uid.
        uid = super.demo();
        address("张三", "科技园1号");
        return uid;
    }

    protected String address(String name, String street) {
        // Phone, province, city and district are fixed. The street is appended to them, so a
        // street given here shows on screen and in the order's shdz field as 广东省深圳市南山区 followed by
        // that street.
        return address(uid, name, "13900000001", "广东省", "深圳市", "南山区", street);
    }

    /** 如同 App 立即购买: soonBuy 下单, step 为 0 不付, 1 余额付款 (商家随即发货), 2 再确认收货 */
    protected String order(String specId, int step) {
        // The order takes the user row's addrId, so it ships to whichever address the server holds
        // for the user when it is placed.
        String id = newId(post("/f/ywgOrder/soonBuy", "userId", uid, "addrId", server.store.table("user").get(uid).getString("addrId"),
                "goodsSpecId", specId, "goodsCount", "1"));
        // Steps add up: 2 first pays and then confirms receipt, any value above 2 acts as 2, and 0
        // or below leaves the order unpaid.
        if (step > 0) {
            ok(post("/f/ywgOrder/pay", "userId", uid, "id", id, "payType", "1"));
        }
        if (step > 1) {
            ok(post("/f/ywgOrder/sureShouHuo", "userId", uid, "id", id));
        }
        return id;
    }

    protected JSONObject row(String table, String id) {
        // Locked on the store, like count(), so the read does not interleave with a request
        // changing the tables.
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

    /**
     * showTalk becomes the isShowTalk extra; the buy-again test passes true for a completed order.
     */
    protected UserOrderDetailsActivity details(String id, boolean showTalk) {
        return start(UserOrderDetailsActivity.class, new Intent().putExtra("id", id).putExtra("isShowTalk", showTalk));
    }

    protected void waitShown(Activity a, String text) {
        // Matches a whole text as one list entry, not a substring of a longer text.
        waitFor(() -> shown(a).contains(text));
    }

    /** 支付方式对话框: 选一种方式再点支付 */
    protected void pay(int radioId) {
        // Fails with a clear message if the payment dialog is not showing, before any radio button
        // is looked up.
        Dialog d = dialog();
        assertTrue("pay dialog not shown", d.isShowing());
        ((RadioButton) d.findViewById(radioId)).setChecked(true);
        click(d, R.id.tv_confirm_pay);
    }

    /** 按 1080 宽、很高的窗口排版 (长列表的每一项都排出来) */
    protected static View laidOut(View v) {
        // The width is exactly 1080 and the height at most 20000, so a RecyclerView lays out rows
        // far below a real screen and item() can find them.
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
        // Lays the list out first so the holder for pos exists. A missing row then fails with its
        // number rather than a null pointer.
        RecyclerView.ViewHolder h = ((RecyclerView) laidOut(rv)).findViewHolderForAdapterPosition(pos);
        assertTrue("no row " + pos, h != null);
        return h.itemView;
    }

    protected static String extra(Activity a, String key) {
        // Peeks without taking the next started intent, so a later startNext can still open it. A
        // missing key comes back as the text null.
        return String.valueOf(org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity().getExtras().get(key));
    }
}
