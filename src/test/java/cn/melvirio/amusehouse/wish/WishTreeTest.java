/*
 * Drives the wish tree screen through the app's UI and checks each step against the test server's
 * store. wishOf has another user place and pay a points wish straight through the API, so the tree
 * holds wishes and places are taken without touching the UI. wish fills in the in-app wish dialog,
 * and myWishes reads the demo user's wishOrder rows (userId "1") to confirm what was saved. The
 * cases cover the floating wish list, the rule dialogs, a balance-paid wish that goes through the
 * success screen into a reported game, points payment and its refusals, help sharing to four
 * platforms, the champion ranking with the third tab, and a user with no stored points.
 */
package cn.melvirio.amusehouse.wish;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.dialog.ShareDialog;
import cn.melvirio.amusehouse.game.PlayTestBase;
import cn.melvirio.amusehouse.ui.first.activity.GameActivity;
import cn.melvirio.amusehouse.ui.first.activity.UserRankActivity;
import cn.melvirio.amusehouse.ui.first.activity.UserRankListActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderSuccessActivity;
import cn.melvirio.amusehouse.ui.third.ThirdFragment;
import cn.melvirio.amusehouse.ui.third.activity.WishTreeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 许愿树 (WishTreeActivity): 树、规则、许愿 (余额、积分、支付宝/微信未付)、求助分享、战神榜; 第三个 tab */
public class WishTreeTest extends PlayTestBase {

    /** 另一位用户用积分许愿 (后台给足积分), 返回其愿望单 id */
    private String wishOf(String phone, String wish) {
        String id = other(phone);
        // 500 points is enough for the 100-point price sent as totalPrice, so the following pay
        // call succeeds.
        user(id).put("point", "500");
        String order = newId(post("/f/ywgWishTree/willWish", "userId", id, "wishInfo", wish, "totalPrice", "100"));
        // wishPayType "0" pays with points, the same value the points wish in the UI stores.
        post("/f/ywgWishTree/willWishPay", "userId", id, "id", order, "wishPayType", "0");
        return order;
    }

    /** 点"许愿", 写下愿望, 选付款方式 (愿望币或积分) 后点"立即许愿" */
    private Dialog wish(WishTreeActivity tree, String text, int payWith) {
        // The pay method is chosen before the wish is typed and sent, because the price line in
        // the dialog follows the method, for example "100积分" for points.
        click(tree, R.id.rl_wish);
        Dialog d = dialog();
        click(d, payWith);
        type(d, R.id.et_your_wish, text);
        click(d, R.id.tv_liji_wish);
        return d;
    }

    /**
     * The text is set directly rather than typed key by key.
     */
    private void type(Dialog d, int id, String text) {
        ((android.widget.TextView) d.findViewById(id)).setText(text);
    }

    private List<JSONObject> myWishes() {
        return server.store.find("wishOrder", "userId", "1");
    }

    @Test
    public void treeShowsWishesProgressAndRulesAndABalancePaidWishLeadsToTheGame() {
        // This wish exists before the demo user opens the tree, so the floating list starts with
        // it; the nickname is read from the store rather than written out.
        wishOf("13900000009", "希望家人健康");
        String nick = server.store.find("user", "phone", "13900000009").get(0).getString("nickName");
        demo();
        WishTreeActivity tree = start(WishTreeActivity.class);
        assertEquals("愿望金50元", text(tree.findViewById(R.id.tv_wish_money)));
        ViewGroup wishes = (ViewGroup) tree.findViewById(R.id.ll_container);
        assertEquals(nick + ": 希望家人健康", text(wishes.getChildAt(0)));
        // Robolectric's main looper only runs the delayed post once its clock is advanced, so two
        // seconds are skipped here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // 每 2 秒飘出下一条
        assertEquals(2, wishes.getChildCount());

        click(tree, R.id.iv_help);
        // The rule dialog must show the seeded wishRule text exactly.
        assertEquals(server.store.seed.getJSONObject("wishTree").getString("wishRule"), text(dialog().findViewById(R.id.tv_content_text)));
        click(tree, R.id.iv_wish_money_used);
        assertEquals("<p>愿望金直接发放到余额，可用于购物或提现。</p>", text(dialog().findViewById(R.id.tv_content_text)));

        // 进度 1/3, 愿望币 10 元; 空愿望不能许
        click(tree, R.id.rl_wish);
        // The progress reads 1 of 3 because the other user's wish already takes one of the three
        // places; one wish costs ¥10.00.
        Dialog my = dialog();
        assertEquals("1|/3|¥10.00元", text(my.findViewById(R.id.tv_wish_first_number)) + "|" + text(my.findViewById(R.id.tv_wish_last_number))
                + "|" + text(my.findViewById(R.id.tv_wish_pay_money)));
        // An empty wish is refused with a toast and the dialog stays open; it closes only after
        // text is entered.
        click(my, R.id.tv_liji_wish);
        assertEquals("请输入您的愿望", toast());
        type(my, R.id.et_your_wish, "想去旅行");
        click(my, R.id.tv_liji_wish);
        assertFalse(my.isShowing());
        pay("10.00", R.id.rb_pay_balance);
        waitToast("支付成功");
        JSONObject mine = myWishes().get(0);
        // A balance payment saves wishPayType 1 and marks the order paid with wishStatus 1.
        assertEquals("想去旅行|1|1", mine.getString("wishInfo") + "|" + mine.getString("wishStatus") + "|" + mine.getString("wishPayType"));
        // The balance drops by the 10.00 paid, to 90.00.
        assertEquals("90.00", me().getString("money"));

        Activity success = startNext(tree);
        assertTrue(success instanceof AddOrderSuccessActivity);
        assertShows(success.getWindow().getDecorView(), "支付成功，可到我的许愿订单查看！");
        server.store.table("games").get("1").put("countdown", "4");
        click(success, R.id.tv_start_game);
        GameActivity game = startNext(success, GameActivity.class);
        List<int[]> rounds = play(game);
        assertTrue(rounds.size() > 0);
        // mine is not fetched again, so these checks read the object obtained before the game:
        // status 2 and a start date once the rounds were reported.
        assertReported(mine.getString("id"), rounds);
        assertEquals("2", mine.getString("wishStatus"));
        assertTrue(mine.getString("startDate") != null);
    }

    @Test
    public void wishByPointsAndTheRefusalsUnpaidFullTreeAndTooFewPoints() {
        demo();
        WishTreeActivity tree = start(WishTreeActivity.class);
        Dialog my = wish(tree, "想要一只猫", R.id.rb_wish_number);
        assertEquals("100积分", text(my.findViewById(R.id.tv_wish_pay_money)));
        waitToast("积分支付成功");
        // The 100-point price leaves 100 points, and the order is saved as paid by points (type 0,
        // status 1).
        assertEquals("100", me().getString("point"));
        assertEquals("0|1", myWishes().get(0).getString("wishPayType") + "|" + myWishes().get(0).getString("wishStatus"));
        Activity success = startNext(tree);
        assertTrue(success instanceof AddOrderSuccessActivity);

        // 支付宝、微信: 付不了, 愿望留在待付款
        int[] unpaid = {R.id.rb_pay_alipay, R.id.rb_pay_wechat};
        // Alipay fails because the PayTask stub always answers resultStatus 6001; WeChat fails
        // with its own toast, at the prepay order step.
        for (int i = 0; i < unpaid.length; i++) {
            wish(tree, "第" + i + "个愿望", R.id.rb_wish_bi);
            pay("10.00", unpaid[i]);
            waitToast(i == 0 ? "支付失败" : "生成预支付订单失败");
            // Row i+1 because row 0 is the points wish; the order stays at status 0 and no next
            // screen is started.
            assertEquals("0", myWishes().get(i + 1).getString("wishStatus"));
            assertNull(shadowOf(tree).getNextStartedActivity());
        }

        // 本关已满 (3 人): 不能再许愿
        wishOf("13900000001", "愿望一");
        wishOf("13900000002", "愿望二");
        wish(tree, "还想许一个", R.id.rb_wish_bi);
        pay("10.00", R.id.rb_pay_balance);
        waitToast("当前参与人数已满");
        // The refused wish adds no order and takes no money.
        assertEquals(3, myWishes().size());
        assertEquals("100.00", me().getString("money"));

        // 积分不够 100
        me().put("point", "50");
        // 50 points is below the 100-point price; demo() runs before a new tree screen is started,
        // so that screen reads the lowered value.
        demo();
        WishTreeActivity poor = start(WishTreeActivity.class);
        wish(poor, "再许一个", R.id.rb_wish_number);
        assertEquals("积分不足", toast());
        assertEquals(3, myWishes().size());
    }

    @Test
    public void askingForHelpSharesTheInviteLinkWithTheWishToEachPlatform() throws IOException {
        demo();
        WishTreeActivity tree = start(WishTreeActivity.class);
        int[] platforms = {R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_wx, R.id.tv_share_wzone};
        // The share types expected per platform, in the same order as platforms: QQ 3, QZone 4,
        // WeChat 1, Moments 2.
        int[] types = {3, 4, 1, 2};
        String link = null;
        click(tree, R.id.iv_sos_help);
        // Sending with no wish text is refused with the same toast as the wish dialog.
        click(dialog(), R.id.tv_liji_share);
        assertEquals("请输入您的愿望", toast());
        for (int i = 0; i < platforms.length; i++) {
            click(tree, R.id.iv_sos_help);
            Dialog help = dialog();
            assertEquals("0/3", text(help.findViewById(R.id.tv_share_first_number)) + text(help.findViewById(R.id.tv_share_last_number)));
            type(help, R.id.et_your_share, "帮我赢 一台相机");
            click(help, R.id.tv_liji_share);
            Dialog shareDialog = dialog();
            assertTrue(shareDialog != help && shareDialog.isShowing());
            // The platform's click listener is the ShareDialog itself, taken before the click so
            // its private type and url can be read afterwards.
            ShareDialog share = (ShareDialog) shadowOf((View) shareDialog.findViewById(platforms[i])).getOnClickListener();
            click(shareDialog, platforms[i]);
            assertFalse(shareDialog.isShowing());
            assertEquals(types[i], (int) field(share, "type"));
            link = field(share, "url");
            // The link carries the invite code and the Uri-encoded wish, in which the space
            // becomes %20.
            assertEquals("http://api.invite.example/f/web/toRegister?code=AH8888&wishInfo=" + Uri.encode("帮我赢 一台相机"), link);
        }
        // 好友打开的邀请页带着邀请码和愿望
        String page = page(link);
        // The invite page fetched from the last link shows both the code and the wish.
        assertTrue(page, page.contains("邀请码 AH8888") && page.contains("好友的心愿：帮我赢 一台相机"));
    }

    @Test
    public void championRankingListsTheTreeLevelsAndTheThirdTabShowsItsText() {
        String[] phones = {"13900000001", "13900000002", "13900000003"};
        // Only the user at index 1 sends game records ("2,1,1;"); the other two send none.
        for (int i = 0; i < 3; i++) {
            String order = wishOf(phones[i], "愿望" + i);
            JSONObject o = server.store.table("wishOrder").get(order);
            post("/f/ywgWishTree/addOrderGameRecords", "userId", o.getString("userId"), "wishOrderId", order, "gameRecords", i == 1 ? "2,1,1;" : "");
        }
        JSONObject winner = server.store.find("user", "phone", phones[1]).get(0);
        // That player, the only one with game records, ends with 150.00, which includes the 50 of
        // wish money.
        assertEquals("150.00", winner.getString("money")); // 愿望金 50 元
        demo();
        WishTreeActivity tree = start(WishTreeActivity.class);
        click(tree, R.id.iv_wish_right);
        Activity rank = startNext(tree);
        assertTrue(rank instanceof UserRankActivity);
        // The rows load asynchronously, so the test waits for the one level row before reading it.
        waitFor(() -> list(rank.findViewById(R.id.rl_fragment)).getChildCount() == 1);
        RecyclerView levels = list(rank.findViewById(R.id.rl_fragment));
        String nick = winner.getString("nickName");
        assertShows(levels.getChildAt(0), "第1关", "已通关", "通关者:", nick, "1");
        levels.getChildAt(0).performClick();
        Activity players = startNext(rank);
        assertTrue(players instanceof UserRankListActivity);
        waitFor(() -> list(players.findViewById(R.id.rl_fragment)).getChildCount() == 3);
        assertShows(list(players.findViewById(R.id.rl_fragment)).getChildAt(0), nick);

        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_main_tab3);
        // The third tab's fragment is tagged "tab2", counting from zero.
        Fragment third = main.getSupportFragmentManager().findFragmentByTag("tab2");
        assertTrue(third instanceof ThirdFragment && third.isVisible());
        // The fragment shows only the single text "愿望树".
        assertEquals(Arrays.asList("愿望树"), texts(third.getView()));
    }

    /** 登录时后台没给积分 (本机没存): 用积分许愿按 0 分算, 提示积分不足 */
    @Test
    public void pointsWishWithNoPointsSavedIsTooFew() {
        // The point field is removed before logging in, so no points are saved on the device and
        // the points wish counts as 0.
        user("1").remove("point");
        demo();
        WishTreeActivity tree = start(WishTreeActivity.class);
        wish(tree, "想要一只猫", R.id.rb_wish_number);
        assertEquals("积分不足", toast());
        assertTrue(myWishes().isEmpty());
    }
}
