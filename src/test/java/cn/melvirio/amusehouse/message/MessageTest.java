/*
 * Checks the message center against the seeded backend: unread counts and latest titles for
 * notices and system messages, the list screens behind them, and the screens that push
 * notifications open. Each test first logs in or creates data through real endpoints, then starts
 * MessageActivity and waits for its asynchronously loaded text. After the lists are read,
 * resume(msg) brings the center back, and the test expects the counts to have dropped.
 */
package cn.melvirio.amusehouse.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.account.ScreenBase;
import cn.melvirio.amusehouse.jpush.JPushTestActivity;
import cn.melvirio.amusehouse.ui.WebViewActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.GameOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.GrabOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.MessageActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.MessageListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.TreeOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserBalanceActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 消息中心: 未读数、最新公告和系统消息, 公告详情, 系统消息跳转; 推送通知的跳转 */
public class MessageTest extends ScreenBase {

    /**
     * Returns the visibility of the child with the given id; it fails if the child is missing.
     */
    private static int shown(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    @Test
    public void noticesShowUnreadAndAreReadInTheirPage() {
        String uid = login("13922220001", "abc123");
        MessageActivity msg = start(MessageActivity.class);
        // A fresh user has two unread notices, and the title shown is that of the newest one.
        waitFor(() -> "2".equals(text(msg, R.id.tv_unread_count1)));
        waitFor(() -> "每日热抢每天 10 点开抢".equals(text(msg, R.id.tv_msg_title1)));
        assertEquals("2024-01-02 09:00:00", text(msg, R.id.tv_msg_time1));
        assertEquals("暂无系统消息", text(msg, R.id.tv_msg_title2));
        // There are no system messages yet, so the second badge is hidden.
        assertEquals(View.GONE, shown(msg.getWindow().getDecorView(), R.id.tv_unread_count2));

        click(msg, R.id.ll_msg_notice);
        MessageListActivity list = startNext(msg, MessageListActivity.class);
        assertEquals(View.VISIBLE, shown(row(list, "趣玩屋上线啦"), R.id.tv_msg_unread));
        View newest = row(list, "每日热抢每天 10 点开抢");
        assertEquals(View.VISIBLE, shown(newest, R.id.tv_msg_unread));
        // Clicking a notice clears its unread dot in the list and opens its content in a WebView.
        newest.performClick();
        settle();
        assertEquals(View.GONE, shown(row(list, "每日热抢每天 10 点开抢"), R.id.tv_msg_unread));
        WebViewActivity web = startNext(list, WebViewActivity.class);
        waitFor(() -> page(web) != null);
        assertTrue(page(web), page(web).contains("每日热抢每天 10 点开抢") && page(web).contains("<p>每日热抢每天 10:00 开放。</p>"));
        // Reading must post a MainEvent and add the user to readBy of notice 2, the newest one.
        assertTrue(events.got.contains("MainEvent"));
        assertTrue(server.store.table("notice").get("2").getJSONArray("readBy").contains(uid));

        resume(msg);
        // With one of the two notices read, the count drops from 2 to 1 and the title moves to the
        // older unread notice.
        waitFor(() -> "1".equals(text(msg, R.id.tv_unread_count1)));
        waitFor(() -> "趣玩屋上线啦".equals(text(msg, R.id.tv_msg_title1)));
    }

    @Test
    public void systemMessagesWrittenByRealCallsOpenTheirScreens() {
        String uid = demo(); // 种子用户有 100 元余额
        String addr = address(uid, "张三", "13800000000", "广东省", "深圳市", "南山区", "科技园1号");
        // Buying, paying with payType 1 and withdrawing 10 produce three unread system messages:
        // 订单支付成功, 订单已发货 and 提现申请已提交, the last being the newest.
        String order = newId(post("/f/ywgOrder/soonBuy", "userId", uid, "addrId", addr, "goodsSpecId", "1201", "goodsCount", "1"));
        assertEquals("200", post("/f/ywgOrder/pay", "userId", uid, "id", order, "payType", "1").getString("code"));
        post("/f/ywgUser/bindAliPay", "userId", uid, "trueName", "张三", "alipay", "zs@example.com");
        assertEquals("200", post("/f/ywgUser/tixian", "userId", uid, "money", "10").getString("code"));

        MessageActivity msg = start(MessageActivity.class);
        waitFor(() -> "3".equals(text(msg, R.id.tv_unread_count2)));
        waitFor(() -> "提现申请已提交".equals(text(msg, R.id.tv_msg_title2)));

        click(msg, R.id.ll_msg_system);
        MessageListActivity list = startNext(msg, MessageListActivity.class);
        assertEquals(View.VISIBLE, shown(row(list, "订单已发货"), R.id.tv_msg_unread));
        // Each system message opens the screen for its kind: the withdrawal message opens the
        // balance screen, and the payment message opens order details with the order id.
        clickRow(list, "提现申请已提交");
        started(list, UserBalanceActivity.class);
        clickRow(list, "订单支付成功");
        Intent details = started(list, UserOrderDetailsActivity.class);
        assertEquals(order, details.getStringExtra("id"));
        assertTrue(events.got.contains("SystemEvent"));

        // 看过列表后都已读
        resume(msg);
        waitFor(() -> "暂无系统消息".equals(text(msg, R.id.tv_msg_title2)));
        assertEquals(View.GONE, shown(msg.getWindow().getDecorView(), R.id.tv_unread_count2));
    }

    @Test
    public void pushOpensTheNamedListAtItsTab() {
        login("13922220002", "abc123");
        Class<?>[] screens = {GameOrderListActivity.class, GrabOrderListActivity.class, TreeOrderListActivity.class};
        // Covers both groups and all three types. The type picks the screen (1 game, 2 grab, 3
        // tree orders) and the group picks the tab: 1 for group 1, 4 for group 2. For example,
        // group 2 with type 3 must show TreeOrderListActivity at tab 4.
        for (int group = 1; group <= 2; group++) {
            for (int type = 1; type <= 3; type++) {
                JPushTestActivity push = start(JPushTestActivity.class, new Intent().putExtra("cn.jpush.android.EXTRA",
                        "{\"msg_data\":{\"msg_group_id\":" + group + ",\"msg_type_id\":" + type + "}}"));
                // The push screen finishes itself after passing the intent on to the list.
                assertTrue(push.isFinishing());
                @SuppressWarnings("unchecked")
                Activity list = startNext(push, (Class<? extends Activity>) screens[type - 1]);
                ViewPager pager = (ViewPager) list.findViewById(R.id.vp_gameorder);
                // The simple class name labels the failure, so a wrong tab shows which screen it
                // belongs to.
                assertEquals(screens[type - 1].getSimpleName(), group == 1 ? 1 : 4, pager.getCurrentItem());
            }
        }
    }
}
