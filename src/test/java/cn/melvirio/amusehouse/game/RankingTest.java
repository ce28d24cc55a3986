/*
 * Checks the level rankings for goods 4 with gameNeed 2. Two other users fill and settle level 1,
 * and the demo user opens level 2. The level list, the shortfall header and each level's players
 * are compared with the server's user rows. Both screens are checked again after recreate().
 */
package cn.melvirio.amusehouse.game;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;


import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.first.activity.UserRankActivity;
import cn.melvirio.amusehouse.ui.first.activity.UserRankListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 战神位列表 (UserRankActivity, 商品各关) → 某一关的玩家 (UserRankListActivity) */
public class RankingTest extends PlayTestBase {

    private RecyclerView rows(Activity a, int n) {
        // Waits for exactly n rows before returning the list, so extra rows also time out.
        waitFor(() -> list(a.findViewById(R.id.rl_fragment)).getChildCount() == n);
        return list(a.findViewById(R.id.rl_fragment));
    }

    private String nick(String userId) {
        return user(userId).getString("nickName");
    }

    @Test
    public void goodsRankingShowsEachLevelAndOpensItsPlayers() {
        demo();
        server.store.table("goods").get("4").put("gameNeed", 2);
        String a = other("13900000001"), b = other("13900000002"), oa = challenge(a, "4"), ob = challenge(b, "4");
        // Results 1, 1, 2 give a two wins and a draw, shown as "2". b's single round is a loss,
        // shown as "0".
        post("/f/ywgSetOrder/addOrderGameRecords", "userId", a, "setOrderId", oa, "gameRecords", "2,1,1;3,2,1;1,1,2;");
        post("/f/ywgSetOrder/addOrderGameRecords", "userId", b, "setOrderId", ob, "gameRecords", "3,1,0;");
        challenge("1", "4"); // 第 2 关的第一位

        UserRankActivity rank = start(UserRankActivity.class, new Intent().putExtra("type", 2).putExtra("id", "4"));
        RecyclerView levels = rows(rank, 2);
        assertShows(rank.findViewById(R.id.ll_user_rank), "第2关", "还差1人>");
        // The champion list holds one entry, for the only level passed so far.
        assertEquals(1, ((RecyclerView) rank.findViewById(R.id.rv_zhan_shen)).getAdapter().getItemCount());
        // The newest level comes first, with the demo user still at zero wins.
        assertShows(levels.getChildAt(0), "第2关", "待揭晓", "参与者:", "演示用户", "0");
        assertShows(levels.getChildAt(1), "第1关", "已通关", "通关者:", nick(a), "2");

        levels.getChildAt(1).performClick();
        Activity first = startNext(rank);
        assertTrue(first instanceof UserRankListActivity);
        // The player who passed is listed above b even though b reported later.
        RecyclerView players = rows(first, 2); // 通关者在前
        assertShows(first.getWindow().getDecorView(), "第1关");
        assertShows(players.getChildAt(0), nick(a), "2");
        assertShows(players.getChildAt(1), nick(b), "0");

        // The header opens the current level, level 2.
        click(rank, R.id.ll_user_rank);
        Activity second = startNext(rank);
        assertShows(second.getWindow().getDecorView(), "第2关");
        assertShows(rows(second, 1).getChildAt(0), "演示用户");
    }

    @Test
    public void rankingScreensAreRebuiltWithTheirLevels() {
        demo();
        challenge("1", "4");
        // recreate() rebuilds the screen from the same intent, and the levels must load again.
        Activity rank = recreate(start(UserRankActivity.class, new Intent().putExtra("type", 2).putExtra("id", "4")));
        assertShows(rows(rank, 1).getChildAt(0), "第1关", "演示用户");
        Activity players = recreate(start(UserRankListActivity.class, new Intent().putExtra("type", 2).putExtra("id", "4")
                .putExtra("name", "1").putExtra("first", "1").putExtra("count", 2)));
        assertShows(players.getWindow().getDecorView(), "第1关", "还差2人");
        assertShows(rows(players, 1).getChildAt(0), "演示用户");
    }
}
