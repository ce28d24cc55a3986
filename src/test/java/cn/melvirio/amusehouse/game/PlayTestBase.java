/*
 * Shared steps for the game and wish-tree tests, built on AppTest's in-memory server and UI
 * helpers. challenge() books and pays an order through the server endpoints and returns its id,
 * and other() registers a second user. play() drives GameActivity round by round, checking result
 * images, sounds and scores as it goes. It returns each round as {hand, result}, and
 * assertReported() compares that list with the server's stored records. Tests therefore call
 * play() first and assertReported() after.
 */
package cn.melvirio.amusehouse.game;

import android.app.Dialog;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.melvirio.amusehouse.AppTest;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.first.activity.GameActivity;
import cn.melvirio.amusehouse.utils.SoundPlayersRecsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 游戏与许愿树测试的共用步骤: 另一台手机的用户、下游戏单、玩猜拳 */
public abstract class PlayTestBase extends AppTest {

    /** 出拳按钮 (1 石头 2 剪刀 3 布); 结果图与音效, 下标即结果 (0 负 1 胜 2 平) */
    private static final int[] HANDS = {R.id.iv_game_stone, R.id.iv_game_scissor, R.id.iv_game_cloth};
    /**
     * RESULTS and SOUNDS share the result index, so entry i of each belongs to the same outcome.
     */
    private static final int[] RESULTS = {R.id.iv_game_failed, R.id.iv_game_victory, R.id.iv_game_dawe};
    private static final int[] SOUNDS = {R.raw.game_lose, R.raw.game_win, R.raw.game_draw};

    protected JSONObject user(String id) {
        return server.store.table("user").get(id);
    }

    protected JSONObject me() {
        return user(API.getUserId());
    }

    /** 另一台手机注册的用户 (后台给他 100 元), 返回其 id */
    protected String other(String phone) {
        register(phone, "123456");
        // The first user with that phone is taken, and its balance is set on the server row
        // directly, not through an endpoint.
        JSONObject u = server.store.find("user", "phone", phone).get(0);
        u.put("money", "100.00");
        return u.getString("id");
    }

    protected String address(String userId) {
        return address(userId, "张三", "13800000000", "浙江省", "杭州市", "西湖区", "文三路1号");
    }

    /** 免单挑战: 用户预约并用余额付款, 返回游戏单 id */
    protected String challenge(String userId, String goodsId) {
        // The order always uses the goods' first spec.
        String spec = server.store.table("goods").get(goodsId).getJSONArray("specs").getJSONObject(0).getString("id");
        // Each call adds a new address for the user before booking a count of 1.
        String id = newId(post("/f/ywgSetOrder/yuding", "userId", userId, "goodsId", goodsId, "goodsSpecId", spec, "count", "1", "addrId", address(userId)));
        // payType "1" pays from the balance. The returned id is the booking's, whatever the
        // payment reply says.
        post("/f/ywgSetOrder/yuyuePay", "userId", userId, "id", id, "payType", "1");
        return id;
    }

    protected JSONObject setOrder(String id) {
        return server.store.table("setOrder").get(id);
    }

    protected void countdown(String seconds) {
        // Sets the countdown on game "1", which the tests use as the game length in seconds.
        server.store.table("games").get("1").put("countdown", seconds);
    }

    /** 用浏览器打开 App 给出的网页地址 (同一路径, 到后台替身取) */
    protected String page(String url) throws IOException {
        // The path from "/f/" on is kept and prefixed with the test server's address. The "\A"
        // delimiter makes next() return the whole body, and try-with-resources closes the stream.
        try (Scanner in = new Scanner(new URL(server.url() + url.substring(url.indexOf("/f/"))).openStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    /** 支付方式对话框: 核对金额, 选一种方式后确认 */
    protected void pay(String amount, int way) {
        Dialog d = dialog();
        // The dialog shows the amount as "支付 ¥ " followed by two decimals, e.g. "支付 ¥ 10.00".
        assertEquals("支付 ¥ " + amount, text(d.findViewById(R.id.tv_confirm_pay)));
        click(d, way);
        click(d, R.id.tv_confirm_pay);
    }

    protected PopupWindow popup() {
        // play() compares this popup by identity to notice when the result board has replaced the
        // rules popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void assertShows(View v, String... expected) {
        List<String> shown = texts(v);
        // Only membership is checked, not order, and the full text list is the failure message.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(expected)));
    }

    /** 其中第一个 RecyclerView */
    protected static RecyclerView list(View root) {
        return find(root, RecyclerView.class);
    }

    /** 规则弹框上点"我知道了", 倒数后轮流出拳 (离结束不到 2 秒就不再出), 时间到后等战绩弹框载入.
     *  每局查: 只亮一个结果图、放它的音效、计分板对; 战绩与屏幕一致. 返回每局 {出的拳, 显示的结果} */
    protected List<int[]> play(GameActivity g) {
        PopupWindow rules = popup();
        rules.getContentView().findViewById(R.id.tv_game_affirm).performClick();
        List<int[]> rounds = new ArrayList<>();
        // n is indexed by result: n[0] losses, n[1] wins, n[2] draws.
        int[] n = new int[3];
        while (true) {
            // Ready means the hands accept clicks, or a new popup (the result board) has replaced
            // the rules popup because time ran out.
            Callable<Boolean> ready = () -> g.findViewById(HANDS[0]).hasOnClickListeners() || popup() != rules;
            try { // 开局倒数 3 秒, 机器忙时多等一轮
                waitFor(ready);
            } catch (AssertionError slow) {
                waitFor(ready);
            }
            String left = text(g.findViewById(R.id.tv_game_data));
            if (popup() != rules) {
                break;
            } else if (Integer.parseInt(left.substring(left.lastIndexOf(':') + 1)) < 2) {
                settle();
                continue;
            }
            SoundPool sounds = field(SoundPlayersRecsers.class, "soundPool");
            shadowOf(sounds).clearPlayed();
            // Hands cycle stone, scissors, cloth by round number. The stored hand code is that
            // position plus one, so 1, 2, 3.
            g.findViewById(HANDS[rounds.size() % 3]).performClick();
            waitFor(() -> result(g) >= 0);
            int r = result(g);
            n[r]++;
            rounds.add(new int[]{rounds.size() % 3 + 1, r});
            for (int i = 0; i < 3; i++) {
                // Only the sound for the shown result may have played, and it must have.
                assertEquals(i == r, shadowOf(sounds).wasResourcePlayed(SOUNDS[i]));
            }
            // The scoreboard reads wins, losses, draws, so 2 wins, 1 loss and no draws must read
            // "2,1,0".
            assertEquals(n[1] + "," + n[0] + "," + n[2], text(g.findViewById(R.id.tv_game_victory)) + ","
                    + text(g.findViewById(R.id.tv_game_failed)) + "," + text(g.findViewById(R.id.tv_game_time)));
        }
        View board = popup().getContentView();
        // The board's list must hold one row per round before its totals are compared.
        waitFor(() -> list(board).getAdapter() != null && list(board).getAdapter().getItemCount() == rounds.size());
        assertEquals(n[1] + "," + n[0] + "," + n[2], text(board.findViewById(R.id.tv_game_victory_record)) + ","
                + text(board.findViewById(R.id.tv_game_failed_record)) + "," + text(board.findViewById(R.id.tv_game_time_record)));
        return rounds;
    }

    /** 亮着的结果图: 0 负 1 胜 2 平, 没有时 -1 */
    private static int result(GameActivity g) {
        int r = -1;
        for (int i = 0; i < 3; i++) {
            if (g.findViewById(RESULTS[i]).getVisibility() == View.VISIBLE) {
                // Two visible result images at once fail the test.
                assertTrue("two results shown", r < 0);
                r = i;
            }
        }
        return r;
    }

    /** 后台记下的每局 (系统, 用户, 后台按规则重算的结果) 与屏幕上出的拳和显示的结果一致 */
    protected void assertReported(String orderId, List<int[]> rounds) {
        List<JSONObject> recs = server.store.find("gameRecord", "orderId", orderId);
        // There must be one stored record per round, in the same order, with gameUser equal to the
        // hand pressed and gameStatus equal to the result shown.
        assertEquals(rounds.size(), recs.size());
        for (int i = 0; i < recs.size(); i++) {
            assertEquals(rounds.get(i)[0] + "," + rounds.get(i)[1], recs.get(i).getString("gameUser") + "," + recs.get(i).getString("gameStatus"));
        }
    }
}
