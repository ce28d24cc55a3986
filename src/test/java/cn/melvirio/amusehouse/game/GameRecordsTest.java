/*
 * Covers the record lists behind "my games", the daily grab and the wish tree. It checks tabs by
 * status, the intents that row buttons start, paying the difference on a lost challenge, and
 * paying a wish. It also covers the free-try log, the adapters' per-second countdown, and
 * rebuilding the tabs after rotation. Orders are created through the test server's endpoints and
 * read back through rows(), which switches the pager tab and waits for that fragment's
 * RecyclerView. extras() flattens each started intent into one comparable line. The h2400dp
 * qualifier gives a tall screen, so the RecyclerView lays out all the rows these tests count.
 */
package cn.melvirio.amusehouse.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.fifth.activity.GameOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.GrabOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.TreeOrderListActivity;
import cn.melvirio.amusehouse.ui.first.activity.ParticipateActivity;
import cn.melvirio.amusehouse.ui.first.activity.TodayGrabActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 记录: 我的游戏 (按状态、参与、查看、补差价)、活动记录、许愿记录 (待付款支付、参与)、次数记录 */
@Config(qualifiers = "h2400dp")
public class GameRecordsTest extends PlayTestBase {

    /** 切到第 index 个标签, 等它的列表有 n 行 */
    private RecyclerView rows(Activity a, int index, int n) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_gameorder);
        // settle() lets the pager attach the selected tab's fragment before its view is read.
        pager.setCurrentItem(index);
        settle();
        RecyclerView rows = list(((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView());
        // An exact count is awaited, so a list with extra rows also times out.
        waitFor(() -> rows.getChildCount() == n);
        return rows;
    }

    private Intent press(View row, int button) {
        click(row, button);
        // The application shadow records starts made from any context, including row views inside
        // fragments. getNextStartedActivity consumes the intent, so each press is read once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String extras(Intent i) {
        // Only the simple class name after the last dot is kept, and absent int extras print as
        // -1. Example: "GameActivity id=7 source=0 type=2 kaishi=2 end=-1".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " id=" + i.getStringExtra("id") + " source=" + i.getIntExtra("source", -1)
                + " type=" + i.getIntExtra("type", -1) + " kaishi=" + i.getIntExtra("kaishi", -1) + " end=" + i.getIntExtra("Whethertoend", -1);
    }

    private void report(String userId, String order, String rounds) {
        // Records use the "system,user,result;" round format, and the server's reply is ignored.
        post("/f/ywgSetOrder/addOrderGameRecords", "userId", userId, "setOrderId", order, "gameRecords", rounds);
    }

    @Test
    public void myGamesListByStatusPlayViewAndPayTheDifferenceOfALostChallenge() {
        demo();
        // With gameNeed 2, goods 6's level settles once both players report. The demo user's
        // single loss ("3,1,0") against the other's win ("2,1,1") leaves "lost" not passed.
        server.store.table("goods").get("6").put("gameNeed", 2);
        String lost = challenge("1", "6"), other = other("13900000001"), theirs = challenge(other, "6");
        report("1", lost, "3,1,0;");
        report(other, theirs, "2,1,1;");
        // "waiting" (goods 4) is never played. "reported" (goods 5) has one win, but its level
        // still waits for players.
        String waiting = challenge("1", "4"), reported = challenge("1", "5");
        report("1", reported, "2,1,1;");

        GameOrderListActivity games = start(GameOrderListActivity.class);
        TabLayout tabs = (TabLayout) games.findViewById(R.id.tl_gameorder);
        String titles = "";
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles += tabs.getTabAt(i).getText() + " ";
        }
        assertEquals("全部 待参与 待揭晓 未通关 已通关 ", titles);
        // The expected rows, newest first, are reported, waiting and lost. The other user's order
        // does not appear.
        RecyclerView all = rows(games, 0, 3); // 新的在前
        assertShows(all.getChildAt(0), "保湿面霜 50g", "待揭晓", "  查看详情  ", "余额支付");
        assertShows(all.getChildAt(1), "智能音箱", "待参与", "  立即参与  ", "¥299.00", "¥3.90");
        assertShows(all.getChildAt(2), "氨基酸洗面奶", "未通关", "  立即购买  ");
        // The waiting row's button opens the game to play it (source 0, kaishi 2). The reported
        // row's opens it to view the record (source 2, Whethertoend 1).
        assertEquals("GameActivity id=" + waiting + " source=0 type=2 kaishi=2 end=-1", extras(press(all.getChildAt(1), R.id.tv_gameordet_instan)));
        assertEquals("GameActivity id=" + reported + " source=2 type=2 kaishi=-1 end=1", extras(press(all.getChildAt(0), R.id.tv_gameordet_instan)));
        rows(games, 1, 1); // 待参与的只有一单

        // 未通关: 在期限内补差价 (59.00 - 0.90) 用余额买下
        rows(games, 3, 1).getChildAt(0).findViewById(R.id.tv_gameordet_instan).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
        // The amount is the goods price minus the 0.90 already paid on the challenge.
        pay("58.10", R.id.rb_pay_balance);
        waitToast("支付成功");
        // payType "1" marks a balance payment, the same value challenge() uses.
        assertEquals("1", server.store.find("order", "setOrderId", lost).get(0).getString("payType"));
        assertEquals("35.20", me().getString("money")); // 100 - 0.90 - 3.90 - 1.90 - 58.10
    }

    @Test
    public void grabAndWishRecordsPlayOrPayAndTheFreeTryLogFromTheDailyGrab() {
        demo();
        // regouOrder with type 0 is a free daily-grab order; newId pulls the new id out of the
        // reply.
        String grab = newId(post("/f/ywgSetOrder/regouOrder", "userId", "1", "goodsId", "9", "type", "0"));
        // The wish is created unpaid, with a total of 10.
        String wish = newId(post("/f/ywgWishTree/willWish", "userId", "1", "wishInfo", "想要一台相机", "totalPrice", "10"));

        TodayGrabActivity today = start(TodayGrabActivity.class);
        today.findViewById(R.id.tv_join_record_list).performClick();
        Activity grabs = startNext(today);
        assertTrue(grabs instanceof GrabOrderListActivity);
        View row = rows(grabs, 0, 1).getChildAt(0);
        assertShows(row, "每日坚果礼盒", "待参与", "免费参与", "  立即参与  ");
        // A grab row opens the game with the same extras as a challenge: source 0, type 2, kaishi
        // 2.
        assertEquals("GameActivity id=" + grab + " source=0 type=2 kaishi=2 end=-1", extras(press(row, R.id.tv_grab_instan)));

        today.findViewById(R.id.tv_join_record_count_list).performClick();
        Activity tries = startNext(today);
        assertTrue(tries instanceof ParticipateActivity);
        waitFor(() -> list(tries.getWindow().getDecorView()).getChildCount() == 1);
        // The free grab above shows as a single entry spending one try.
        assertShows(list(tries.getWindow().getDecorView()).getChildAt(0), "消耗", "-1", "0");

        // 许愿记录: 待付款的愿望用余额付款后变成待参与, 再去参与
        TreeOrderListActivity wishes = start(TreeOrderListActivity.class);
        row = rows(wishes, 0, 1).getChildAt(0);
        assertShows(row, "想要一台相机", "待付款", "  立即支付  ");
        row.findViewById(R.id.tv_tree_instan).performClick();
        pay("10.00", R.id.rb_pay_balance);
        waitToast("支付成功");
        // Paying moves wishStatus to "1" and takes 10 from the 100 balance.
        assertEquals("1", server.store.table("wishOrder").get(wish).getString("wishStatus"));
        assertEquals("90.00", me().getString("money"));
        // The list is read again from the pager, since the row refreshes after payment.
        waitFor(() -> texts(list(wishes.findViewById(R.id.vp_gameorder)).getChildAt(0)).contains("待参与"));
        Intent play = press(list(wishes.findViewById(R.id.vp_gameorder)).getChildAt(0), R.id.tv_tree_instan);
        // Wish games start with type 1 and kaishi 1 where challenges use 2 and 2, and they also
        // carry sysGameId "1".
        assertEquals("GameActivity id=" + wish + " source=0 type=1 kaishi=1 end=-1", extras(play));
        assertEquals("1", play.getStringExtra("sysGameId"));
    }

    /** 我的游戏的倒计时: 页面关了就停, 补差价期限已过的单不再计时 */
    @Test
    public void myGamesCountdownStopsWhenTheScreenClosesOrTheFailTimeHasPassed() {
        demo();
        String id = challenge("1", "6");
        GameOrderListActivity games = start(GameOrderListActivity.class);
        // The adapter's handler drives the per-second countdown. hasMessages(0) after advancing a
        // second shows a tick is still queued.
        Handler ticks = field(rows(games, 0, 1).getAdapter(), "handler");
        later(1000);
        assertTrue(ticks.hasMessages(0));
        // Finishing the activity must remove the queued tick.
        games.finish();
        later(1000);
        assertFalse(ticks.hasMessages(0));

        // With the fail time long past, nothing is left to count, so no tick is queued.
        setOrder(id).put("appointFailTime", "2000-01-01 00:00:00");
        GameOrderListActivity again = start(GameOrderListActivity.class);
        Handler stopped = field(rows(again, 0, 1).getAdapter(), "handler");
        later(1000);
        assertFalse(stopped.hasMessages(0));
    }

    /** 转屏后系统重建各标签页 (空构造方法); 第二页"待参与"仍只列待参与的 n 单 */
    private void rotatedListsTheWaiting(Class<? extends FragmentActivity> cls, int n) {
        // recreate() stands for rotation: the system rebuilds the tab fragments through their
        // empty constructors.
        FragmentActivity rotated = recreate(start(cls));
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 1 is the waiting tab.
        Fragment waiting = rotated.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_gameorder + ":1");
        waitFor(() -> list(waiting.getView()).getChildCount() == n);
    }

    @Test
    public void recordListsKeepTheirTabsAfterRotation() {
        demo();
        challenge("1", "4");
        report("1", challenge("1", "5"), "2,1,1;"); // 待揭晓
        newId(post("/f/ywgSetOrder/regouOrder", "userId", "1", "goodsId", "9", "type", "0"));
        // A second grab order is forced to status "2", so it must not count as waiting.
        setOrder(newId(post("/f/ywgSetOrder/regouOrder", "userId", "1", "goodsId", "9", "type", "1"))).put("orderStatus", "2");
        newId(post("/f/ywgWishTree/willWish", "userId", "1", "wishInfo", "想要一台相机", "totalPrice", "10")); // 待付款
        String paid = newId(post("/f/ywgWishTree/willWish", "userId", "1", "wishInfo", "想去旅行", "totalPrice", "10"));
        // The wish paid from the balance becomes waiting; the unpaid one stays in the to-pay
        // state.
        ok(post("/f/ywgWishTree/willWishPay", "userId", "1", "id", paid, "wishPayType", "1"));
        // The two waiting orders are the goods 4 challenge and the free grab.
        rotatedListsTheWaiting(GameOrderListActivity.class, 2); // 我的游戏含活动记录的单: 共 4 单
        rotatedListsTheWaiting(GrabOrderListActivity.class, 1);
        rotatedListsTheWaiting(TreeOrderListActivity.class, 1);
    }
}
