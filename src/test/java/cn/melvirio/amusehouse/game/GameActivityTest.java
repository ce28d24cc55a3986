/*
 * Exercises the rock-paper-scissors activity against the in-memory test server. Each test opens
 * GameActivity with the extras the game list would send and plays it through PlayTestBase.play(),
 * which returns each round as {hand, result}. The test then compares the server's order fields and
 * stored records with what the screen showed. Other cases cover music and click sounds, the robot
 * giving all three outcomes, and quitting before or during the countdown. The rest cover a level
 * settled once enough players report, and the ranking button while the record request fails.
 */
package cn.melvirio.amusehouse.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.server.Fail;
import cn.melvirio.amusehouse.ui.first.activity.GameActivity;
import cn.melvirio.amusehouse.ui.first.activity.UserRankListActivity;
import cn.melvirio.amusehouse.utils.SoundPlayerClick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 猜拳游戏 (GameActivity): 开始、每局上报、战绩、音乐、排行; 胜负平的规则; 通关 */
public class GameActivityTest extends PlayTestBase {

    /** 像"我的游戏"里点"立即参与"那样打开免单挑战单的游戏 */
    private GameActivity open(String orderId, String goodsId) {
        // These are the extras the list's "join now" button sends: source 0, type 2, kaishi 2,
        // sysGameId "1". GameRecordsTest checks that the list builds the same values.
        return start(GameActivity.class, new Intent().putExtra("source", 0).putExtra("type", 2).putExtra("goodId", goodsId)
                .putExtra("kaishi", 2).putExtra("sysGameId", "1").putExtra("id", orderId));
    }

    @Test
    public void setOrderGameStartsReportsRoundsAndShowsRecordsAndLevelRanking() {
        demo();
        String order = challenge("1", "4");
        // Six seconds leaves room for at least one round, because play() stops pressing hands once
        // fewer than 2 seconds remain.
        countdown("6");
        List<MediaPlayer> players = new ArrayList<>();
        // Every data source gets an empty MediaInfo so ShadowMediaPlayer accepts it. The create
        // listener records each player so the newest one can be checked as the background music.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
        GameActivity g = open(order, "4");
        assertEquals("与机器人猜拳：石头赢剪刀，剪刀赢布，布赢石头。限时内胜场最多者通关。",
                text(popup().getContentView().findViewById(R.id.tv_game_context)));
        assertEquals("00:00:6", text(g.findViewById(R.id.tv_game_data)));
        MediaPlayer music = players.get(players.size() - 1);
        assertTrue(music.isPlaying());
        click(g, R.id.iv_game_music);
        assertFalse(music.isPlaying());
        // The toggle also swaps the icon. getCreatedFromResId tells which mipmap resource the
        // drawable came from.
        assertEquals(R.mipmap.game_music_close, shadowOf(((ImageView) g.findViewById(R.id.iv_game_music)).getDrawable()).getCreatedFromResId());
        click(g, R.id.iv_game_music);
        assertTrue(music.isPlaying());

        // The click SoundPool is cleared first, so the later check sees only sounds played during
        // this game.
        SoundPool clicks = field(SoundPlayerClick.class, "soundPool");
        shadowOf(clicks).clearPlayed();
        List<int[]> rounds = play(g);
        assertTrue(rounds.size() >= 1);
        assertTrue(shadowOf(clicks).wasResourcePlayed(R.raw.game_click));
        assertEquals("2", setOrder(order).getString("orderStatus")); // 开始过, 待揭晓: 本关还差 2 人
        assertTrue(setOrder(order).containsKey("startDate"));
        assertReported(order, rounds);
        View board = popup().getContentView();
        // The shortfall on the board matches the pending status "2": the level still needs two
        // more players.
        assertEquals("......还差2人", text(board.findViewById(R.id.tv_cha)));

        board.findViewById(R.id.tv_game_checkthelist).performClick();
        Activity rank = startNext(g);
        assertTrue(rank instanceof UserRankListActivity);
        waitFor(() -> list(rank.findViewById(R.id.rl_fragment)).getChildCount() == 1);
        // The expected score is read from the server's gameSuccessCount, so the row must show what
        // the server counted.
        assertShows(list(rank.findViewById(R.id.rl_fragment)).getChildAt(0), "演示用户", setOrder(order).getString("gameSuccessCount"));
        assertShows(rank.getWindow().getDecorView(), "第1关");
    }

    @Test
    public void everyRoundFollowsTheRuleTillWinLoseAndDrawHaveAllBeenShown() {
        demo();
        // 关卡人数大于本测试的局数, 这一关不会揭晓
        server.store.table("goods").get("6").put("gameNeed", 20);
        countdown("12");
        boolean[] seen = new boolean[3];
        // Results depend on the app's robot, so fresh orders are played until loss, win and draw
        // (indices 0, 1, 2) have each appeared. The cap is eight games.
        for (int game = 0; game < 8 && !(seen[0] && seen[1] && seen[2]); game++) {
            String order = challenge("1", "6");
            List<int[]> rounds = play(open(order, "6"));
            assertReported(order, rounds);
            for (int[] r : rounds) {
                // r[1] is the displayed result index and serves directly as the slot in seen.
                seen[r[1]] = true;
            }
        }
        assertTrue(seen[0] && seen[1] && seen[2]);

        // 倒数前退出: 确认后上报空战绩并关闭
        String order = challenge("1", "6");
        GameActivity g = open(order, "6");
        // The rules popup is still open and the countdown has not begun when the exit button is
        // pressed.
        click(g, R.id.iv_game_finsh);
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏还未结束是否确认退出", shadowOf(quit).getTitle());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(g::isFinishing);
        // Even an empty report moves the order to status "2", and gameCount stays 0.
        assertEquals("2", setOrder(order).getString("orderStatus"));
        assertEquals(0, setOrder(order).getIntValue("gameCount"));
    }

    @Test
    public void levelIsPassedByTheBestPlayerOnceEveryoneHasReported() {
        demo();
        // With gameNeed 2, the level is settled as soon as the second player's record arrives.
        server.store.table("goods").get("6").put("gameNeed", 2);
        countdown("4");
        String mine = challenge("1", "6");
        List<int[]> rounds = play(open(mine, "6"));
        assertEquals("2", setOrder(mine).getString("orderStatus"));
        // 同关的另一位玩家成绩更差: 没赢过, 输得更多
        String other = other("13900000001"), theirs = challenge(other, "6");
        int wins = setOrder(mine).getIntValue("gameSuccessCount"), losses = setOrder(mine).getIntValue("gameFailCount");
        StringBuilder worse = new StringBuilder();
        // If the demo user won at least once, the loop never runs and an empty record (no wins) is
        // sent. Otherwise the other player loses one more round than the demo user did. Example:
        // wins 0, losses 2 appends three "3,1,0;" rounds.
        for (int i = 0; wins == 0 && i <= losses; i++) {
            worse.append("3,1,0;");
        }
        assertEquals("添加成功", post("/f/ywgSetOrder/addOrderGameRecords", "userId", other, "setOrderId", theirs, "gameRecords", worse.toString()).getString("message"));
        // Settling gives the better player status "4" and the other "3".
        assertEquals("4", setOrder(mine).getString("orderStatus"));
        assertEquals("3", setOrder(theirs).getString("orderStatus"));

        // 已通关的单从"我的游戏"点"查看详情": 直接显示战绩
        GameActivity g = start(GameActivity.class, new Intent().putExtra("source", 1).putExtra("id", mine).putExtra("goodId", "6")
                .putExtra("type", 2).putExtra("Whethertoend", 2));
        View board = popup().getContentView();
        // The board must list exactly one row per round played earlier.
        waitFor(() -> list(board).getAdapter() != null && list(board).getAdapter().getItemCount() == rounds.size());
        assertEquals(String.valueOf(wins), text(board.findViewById(R.id.tv_game_victory_record)));
        assertEquals(View.VISIBLE, g.findViewById(R.id.iv_game_play).getVisibility());
    }

    @Test
    public void quittingMidGameEndsTheCountdownWithTheScreen() {
        demo();
        countdown("2");
        // 倒数 3-2-1 之后、之中退出: 页面关闭后倒数不再走, 不再上报战绩 (后台会答"游戏已结束")
        for (boolean counting : new boolean[]{true, false}) {
            String order = challenge("1", "6");
            GameActivity g = open(order, "6");
            popup().getContentView().findViewById(R.id.tv_game_affirm).performClick();
            if (counting) {
                try { // 开局倒数 3 秒, 机器忙时多等一轮
                    waitFor(() -> g.findViewById(R.id.iv_game_stone).hasOnClickListeners());
                } catch (AssertionError slow) {
                    waitFor(() -> g.findViewById(R.id.iv_game_stone).hasOnClickListeners());
                }
            }
            click(g, R.id.iv_game_finsh);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(g::isFinishing);
            // The activity is destroyed too, so any timer left over would have to fire against a
            // destroyed screen.
            destroy(g);
            ShadowToast.reset();
            // Each pass waits 3.5 s of real time. The counting run has already spent its 3-2-1, so
            // one pass outlasts the 2-second game. The other run needs two passes to also cover
            // the 3-2-1.
            for (int i = counting ? 1 : 0; i < 2; i++) { // 倒数 2 秒 (3-2-1 还要 4 秒) 之后再等一会儿
                long end = System.currentTimeMillis() + 3500;
                waitFor(() -> System.currentTimeMillis() > end);
            }
            // A toast would carry the server's answer to a late report; with none, and gameCount
            // 0, no round was sent after quitting.
            assertNull(ShadowToast.getLatestToast());
            assertEquals(0, setOrder(order).getIntValue("gameCount"));
        }
    }

    @Test
    public void rankingOnTheRecordWaitsForTheRecord() {
        demo();
        String mine = challenge("1", "6");
        // Every request for the order's records now fails with a server error.
        server.route("/f/ywgSetOrder/gameRecords", r -> {
            throw new Fail("系统繁忙");
        });
        GameActivity g = start(GameActivity.class, new Intent().putExtra("source", 1).putExtra("id", mine).putExtra("goodId", "6")
                .putExtra("type", 2).putExtra("Whethertoend", 1));
        popup().getContentView().findViewById(R.id.tv_game_checkthelist).performClick();
        // With the record request failing, the ranking button starts nothing.
        assertNull(shadowOf(g).getNextStartedActivity());
    }
}
