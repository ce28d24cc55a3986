/*
 * Checks how the app reads the response envelope. answer() replaces backend routes with fixed JSON
 * and counts each hit, so refreshCounts can wait for a fresh request. Covered: object or
 * one-element array data for the counts listener, missing data and failure codes, object or
 * missing data for a paged list, string data for payment, and toasts chosen by messageType.
 */
package cn.melvirio.amusehouse.framework;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.event.MainEvent;
import cn.melvirio.amusehouse.home.MainTest;
import cn.melvirio.amusehouse.server.Fail;
import cn.melvirio.amusehouse.server.Ok;
import cn.melvirio.amusehouse.ui.LoginActivity;
import cn.melvirio.amusehouse.ui.RegisterActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.RechargeBalanceActivity;

import zm.bus.event.BusProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 回应信封 {"code","message","data"}: data 的各种形状, code 为数字或字符串, 失败码及按 messageType 提示的 message */
public class EnvelopeTest extends MainTest {

    /**
     * Counts answers from answer() routes. refreshCounts compares it with its value from before
     * the event.
     */
    private final AtomicInteger hits = new AtomicInteger();

    private void answer(String path, String json) {
        // Each call replaces the handler for path. The JSON is sent as is, so each test sets the
        // exact code type and data shape.
        server.route(path, r -> {
            hits.incrementAndGet();
            return Ok.raw(json);
        });
    }

    /** 未读和购物车数量 (MainPresenter 的 VolleyDatasListener) 按回应更新 */
    @Test
    public void dataShapesAndCodesOfADatasListener() {
        login("13900000011", "123456");
        MainActivity main = launch();
        TextView cart = (TextView) main.findViewById(R.id.tv_cart_count);
        ImageView msg = (ImageView) main.findViewById(R.id.iv_msg);
        // 先等首次的真实回应 (两条未读公告)
        waitFor(() -> shadowOf(msg.getDrawable()).getCreatedFromResId() == R.drawable.ic_msg_selected);
        String path = "/f/ywgUser/msgAndCartCount";
        answer(path, "{\"code\":200,\"message\":\"操作成功\",\"data\":{\"goodsCartCount\":3,\"sysMsgCount\":0,\"sysNoticeCount\":0}}");
        refreshCounts();
        // Object data: the cart shows 3, and with no unread messages the icon is the normal one.
        assertEquals("3", cart.getText().toString());
        assertEquals(R.drawable.ic_msg_normal, shadowOf(msg.getDrawable()).getCreatedFromResId());
        // Code as a string and data as a one-element array read the same way: the cart shows 5,
        // and sysMsgCount 1 selects the highlighted icon.
        answer(path, "{\"code\":\"200\",\"message\":\"操作成功\",\"data\":[{\"goodsCartCount\":5,\"sysMsgCount\":1,\"sysNoticeCount\":0}]}");
        refreshCounts();
        assertEquals("5", cart.getText().toString());
        assertEquals(R.drawable.ic_msg_selected, shadowOf(msg.getDrawable()).getCreatedFromResId());
        // 没有 data, 或失败码: 不变, 也不提示 (messageType 0)
        ShadowToast.reset();
        answer(path, "{\"code\":\"200\",\"message\":\"操作成功\"}");
        refreshCounts();
        answer(path, "{\"code\":\"500\",\"message\":\"服务器繁忙\",\"data\":[{\"goodsCartCount\":7}]}");
        refreshCounts();
        // Neither the answer without data nor code 500 changes the 5.
        assertEquals("5", cart.getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    /** 像加购物车后那样发 MainEvent, 等后台答完 */
    private void refreshCounts() {
        // Takes the count before posting, so the wait cannot pass on an earlier hit.
        int n = hits.get();
        BusProvider.getInstance().post(new MainEvent(1));
        waitFor(() -> hits.get() > n);
        settle();
    }

    /** 首页"猜你喜欢" (BaseRecyclerFragment 经 API.parseJson): 单个对象是一项, 没有 data 是空页 */
    @Test
    public void dataShapesOfAPagedList() {
        answer("/f/ywgGoods/guessYouLike", "{\"code\":200,\"message\":\"操作成功\",\"data\":"
                + "{\"id\":\"3\",\"goodsName\":\"无线蓝牙耳机\",\"mainImage\":\"/userfiles/goods3.jpg\",\"price\":\"199.00\"}}");
        MainActivity main = launch();
        RecyclerView rv = list(main);
        // One object gives one item, plus the header row: 2.
        assertEquals(2, rv.getAdapter().getItemCount());
        answer("/f/ywgGoods/guessYouLike", "{\"code\":\"200\",\"message\":\"操作成功\"}");
        // Scrolling to the end asks for the next page. That answer has no data, so the end view
        // shows and the count stays 2.
        rv.scrollBy(0, 100000);
        waitFor(() -> main.findViewById(R.id.base_end).isShown());
        assertEquals(2, rv.getAdapter().getItemCount());
        // The last child is the single item.
        assertEquals("无线蓝牙耳机", texts(rv.getChildAt(rv.getChildCount() - 1)).get(0));
    }

    /** data 为字符串: 充值回的支付宝订单串交给支付 (替身答未付, 页面走失败); 没有 data 时不去支付 */
    @Test
    public void stringDataGoesToThePayment() {
        login("13900000012", "123456");
        // With no data, only the message is shown and the page stays open.
        answer("/f/ywgUser/recharge", "{\"code\":\"200\",\"message\":\"待支付\"}");
        Activity pay = rechargeByAlipay();
        waitToast("待支付");
        assertFalse(pay.isFinishing());
        // With string data the order string goes to payment. The test payment answers "not paid",
        // so the page shows 支付失败 and finishes.
        answer("/f/ywgUser/recharge", "{\"code\":200,\"message\":\"待支付\",\"data\":\"app_id=2088&biz_content=余额充值\"}");
        click(pay, R.id.tv_recharge_balance);
        waitToast("支付失败");
        assertTrue(pay.isFinishing());
    }

    private Activity rechargeByAlipay() {
        Activity pay = start(RechargeBalanceActivity.class);
        RecyclerView money = (RecyclerView) pay.findViewById(R.id.rv_money);
        waitFor(() -> texts(money).contains("10元"));
        row(money, "10元").performClick();
        pay.findViewById(R.id.rb_pay_alipay).performClick();
        click(pay, R.id.tv_recharge_balance);
        return pay;
    }

    /** messageType 3 成功和失败都提示, 2 只在失败时提示 */
    @Test
    public void messageToastsByType() {
        RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("type", 2));
        type(reg, R.id.et_login_phone, "13900000013");
        click(reg, R.id.tv_login_code);
        waitToast("验证码已发送");
        // From here on, the SMS route fails with code 601 and this message.
        server.route("/f/ywgUser/sendSms", r -> {
            throw new Fail("601", "今日发送次数已用完");
        });
        RegisterActivity again = start(RegisterActivity.class, new Intent().putExtra("type", 2));
        type(again, R.id.et_login_phone, "13900000013");
        click(again, R.id.tv_login_code);
        waitToast("今日发送次数已用完");
        // After the failure the code button is enabled again.
        assertTrue(again.findViewById(R.id.tv_login_code).isEnabled());
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_phone, "13800000000");
        type(login, R.id.et_login_pwd, "654321");
        click(login, R.id.tv_login_ok);
        // A failed login shows the backend message and keeps the page open.
        waitToast("密码错误");
        assertFalse(login.isFinishing());
    }
}
