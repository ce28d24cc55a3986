/*
 * Tests the daily grab on a tall screen. It covers the goods page with its countdown, champions,
 * reviews and marquees, and joining free or with points through the confirm page. It also covers
 * refusals when the event is closed, out of free tries or short of points. The day's settings live
 * in the server seed's "dayGoods" object, which tests change before starting the activity. grab()
 * places another user's free order through the endpoint the app uses. Sharing to a chat app adds
 * one free try per day.
 */
package cn.melvirio.amusehouse.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.first.activity.GameActivity;
import cn.melvirio.amusehouse.ui.first.activity.TodayGrabActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderGrabActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderSuccessActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 每日热抢 (TodayGrabActivity) → 确认参与 (AddOrderGrabActivity) → 参与成功 → 游戏; 未开启、免费次数、积分的关口 */
@Config(qualifiers = "h2400dp")
public class TodayGrabTest extends PlayTestBase {

    private JSONObject day() {
        // Edits to this seed object apply to the requests that follow.
        return server.store.seed.getJSONObject("dayGoods");
    }

    /** 别的用户免费参与今日热抢, 返回其游戏单 id */
    private String grab(String userId) {
        return newId(post("/f/ywgSetOrder/regouOrder", "userId", userId, "goodsId", "9", "type", "0"));
    }

    private static int seconds(View countdown) {
        // Joins every text in the countdown view and parses it as a time: "01:02:03" gives 3723
        // seconds.
        return LocalTime.parse(String.join("", texts(countdown))).toSecondOfDay();
    }

    /** 确认页点"确认支付" (成功时跳到的参与成功页不再往下走) */
    private Activity confirm(Activity grab) {
        Activity add = startNext(grab);
        assertTrue(add instanceof AddOrderGrabActivity);
        click(add, R.id.tv_confirm_pay);
        // The success page's intent is consumed so later checks on the confirm page don't see it.
        shadowOf(add).getNextStartedActivity();
        return add;
    }

    @Test
    public void todaysGoodsShowWithCountdownChampionsReviewsAndMarqueesAndJoiningFreeLeadsToTheGame() {
        // 另两位用户: 一位已在第 1 关 (1 人一关) 通关, 一位在第 2 关待参与; 还有一条评价
        day().put("gameNeed", 1);
        day().put("winners", 1);
        String winner = other("13900000001"), order = grab(winner);
        // With gameNeed and winners set to 1, this single winning round passes level 1.
        post("/f/ywgSetOrder/addOrderGameRecords", "userId", winner, "setOrderId", order, "gameRecords", "2,1,1;");
        String second = other("13900000002"), joined = user(second).getString("nickName"), winnerName = user(winner).getString("nickName");
        grab(second);
        server.store.insert("evaluate", "goodsId", "9", "userId", winner, "nickName", "小李", "image", "", "evaluate", "坚果很新鲜", "evaluateImage", "");
        demo();
        address("1");

        TodayGrabActivity t = start(TodayGrabActivity.class);
        View all = t.getWindow().getDecorView();
        assertShows(all, "每日坚果礼盒", "¥ 99.00", "商品评价(1)", "坚果很新鲜", "手撕牛肉干", "距结束 ");
        List<String> marquees = texts(all).stream().map(String::trim).collect(Collectors.toList());
        assertTrue(marquees.toString(), marquees.containsAll(Arrays.asList(joined + "参与了每日热抢", winnerName + "在每日热抢活动中免费获得每日坚果礼盒")));
        assertEquals(4, list(t.findViewById(R.id.rv_zhan_shen)).getAdapter().getItemCount()); // 1 位战神 + 3 个占位
        // 倒计时: 到今天 23:59:59, 每秒减一
        int left = seconds(t.findViewById(R.id.mCountDownView));
        // Up to 3 seconds of drift between the activity's start and this check is allowed.
        assertTrue(Math.abs(left - (LocalTime.parse("23:59:59").toSecondOfDay() - LocalTime.now().toSecondOfDay())) <= 3);
        // Advancing the main looper one second must lower the countdown by exactly one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(left - 1, seconds(t.findViewById(R.id.mCountDownView)));

        // 免费参与 (还有 1 次) → 确认 → 参与成功 → 开始游戏
        click(t, R.id.rl_join_free);
        Activity add = startNext(t);
        assertShows(add.getWindow().getDecorView(), "每日坚果礼盒", "¥ 99.00", "0积分", "合计：0积分");
        click(add, R.id.tv_confirm_pay);
        assertEquals("下单成功", toast());
        assertTrue(add.isFinishing());
        Activity success = startNext(add);
        assertTrue(success instanceof AddOrderSuccessActivity);
        assertShows(success.getWindow().getDecorView(), "支付成功，可到我的游戏订单查看！");
        JSONObject mine = server.store.find("setOrder", "userId", "1").get(0);
        // A free join stores orderType 2, orderStatus 1 and payType 4, and uses up the one free
        // try.
        assertEquals("2|1|4", mine.getString("orderType") + "|" + mine.getString("orderStatus") + "|" + mine.getString("payType"));
        assertEquals("0", me().getString("freeDayCount"));
        click(success, R.id.tv_start_game);
        Intent game = started(success, GameActivity.class);
        // The game starts with the new order's id, goods 9, type 2, kaishi 2 and source 0.
        assertEquals(mine.getString("id") + "|9|2|2|0", game.getStringExtra("id") + "|" + game.getStringExtra("goodId") + "|"
                + game.getIntExtra("type", 0) + "|" + game.getIntExtra("kaishi", 0) + "|" + game.getIntExtra("source", -1));
    }

    @Test
    public void grabRefusesWhenNotOpenWithoutFreeTriesOrPointsAndSharingEarnsOneTryADay() {
        demo();
        address("1");
        day().put("open", false);
        TodayGrabActivity closed = start(TodayGrabActivity.class);
        assertEquals("亲活动还未开启哦", text(dialog().findViewById(R.id.af_tv_hint_message)));
        // Dismissing the "not open" dialog closes the grab page.
        confirm();
        assertTrue(closed.isFinishing());
        day().put("open", true);

        me().put("freeDayCount", "0");
        me().put("point", "49");
        TodayGrabActivity t = start(TodayGrabActivity.class);
        click(t, R.id.rl_join_pay); // 49 积分不够 (要 50)
        assertEquals("对不起您的积分不足,可以尝试一下免费参与。", text(dialog().findViewById(R.id.af_tv_hint_message)));
        assertNull(shadowOf(t).getNextStartedActivity());

        // 没有免费次数: 分享到微信, 分享完成后得一次并进入确认页
        click(t, R.id.rl_join_free);
        click(dialog(), R.id.tv_share_wx);
        // peek leaves the intent in place, so confirm(t) can still take it.
        waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);
        assertEquals("1", me().getString("freeDayCount"));
        JSONObject shared = server.store.find("freeChange", "userId", "1").get(0);
        assertEquals("1|1", shared.getString("shareType") + "|" + shared.getString("freeCount"));
        confirm(t);
        // Joining from the confirm page spends the try granted by sharing.
        assertEquals("0", me().getString("freeDayCount"));
        // 页面上记的次数还是 1: 再点免费参与, 后台拒绝
        click(t, R.id.rl_join_free);
        confirm(t);
        assertEquals("免费次数已用完", toast());
        // The server refuses the second free join, so the user still has one order.
        assertEquals(1, server.store.find("setOrder", "userId", "1").size());

        // 当天再分享不再给次数
        TodayGrabActivity again = start(TodayGrabActivity.class);
        click(again, R.id.rl_join_free);
        click(dialog(), R.id.tv_share_qq);
        settle();
        // A second share on the same day starts no confirm page and adds no try.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("0", me().getString("freeDayCount"));

        // 积分够了: 积分参与, 扣 50 积分
        me().put("point", "200");
        TodayGrabActivity rich = start(TodayGrabActivity.class);
        click(rich, R.id.rl_join_pay);
        Activity add = confirm(rich);
        assertShows(add.getWindow().getDecorView(), "合计：50积分");
        assertEquals("下单成功", toast());
        assertEquals("150", me().getString("point"));
        // The second order, paid with points, stores payType "0".
        assertEquals("0", server.store.find("setOrder", "userId", "1").get(1).getString("payType"));
    }

    @Test
    public void joiningWithoutImagesAndTapsBeforeTheDetailsOrBeforeTheFirstLayout() {
        demo();
        address("1");
        String other = other("13900000001"), joined = user(other).getString("nickName");
        grab(other);
        // The goods' image list is emptied to check the join path without images.
        server.store.table("goods").get("9").put("imgs", new JSONArray());
        // 参与轮播先于第一次绑定就到了
        TodayGrabActivity t = startUnseen(TodayGrabActivity.class, new Intent());
        List<String> marquee = texts(t.findViewById(R.id.up_marqueeview)).stream().map(String::trim).collect(Collectors.toList());
        // The marquee shows only the other user's join, although it arrived before the first
        // binding.
        assertEquals(Arrays.asList(joined + "参与了每日热抢"), marquee);
        // 商品没有图片也能参与
        click(t, R.id.rl_join_free);
        // With no images, the confirm page gets an empty image extra.
        assertEquals("", started(t, AddOrderGrabActivity.class).getStringExtra("goods_image"));

        // 详情还没回来时点战神、评价的"更多"
        hold("/f/ywgGoods/goodsDayFlagList", r -> true);
        TodayGrabActivity early = start(TodayGrabActivity.class);
        click(early, R.id.tv_zhan_shen_more);
        click(early, R.id.tv_goods_talk_more);
        // With no details loaded, the "more" links start nothing.
        assertNull(shadowOf(early).getNextStartedActivity());
    }
}
