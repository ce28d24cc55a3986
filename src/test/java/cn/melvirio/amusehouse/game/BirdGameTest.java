/*
 * Drives the web-game path from the game order list to the bridge. A paid challenge order for
 * goods 3 is opened with "join now". The test checks the web view's URL and JavaScript setting,
 * then fetches the same page from the test server. It takes the first decoObject.setReturn call
 * from the page and replays it on the registered bridge. Each bridge call is judged by its effect:
 * the intent it starts, or the activity finishing.
 */
package cn.melvirio.amusehouse.game;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.fifth.activity.GameOrderListActivity;
import cn.melvirio.amusehouse.ui.first.activity.PlayingwithbirdActivity;
import cn.melvirio.amusehouse.ui.first.activity.UserRankListActivity;
import cn.melvirio.amusehouse.utils.DecoObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 小游戏 (PlayingwithbirdActivity): 载入的游戏页, decoObject 桥的排行与关闭 */
public class BirdGameTest extends PlayTestBase {

    @Test
    public void h5GameLoadsTheGamePageAndItsBridgeOpensTheRankingOrCloses() throws IOException {
        demo();
        String order = challenge("1", "3"); // 无线蓝牙耳机: sysGameId 2, 网页游戏
        GameOrderListActivity games = start(GameOrderListActivity.class);
        // The join button exists only once the row for the order placed above has loaded.
        waitFor(() -> list(games.findViewById(R.id.vp_gameorder)).getChildCount() == 1);
        click(games, R.id.tv_gameordet_instan); // 立即参与
        Activity bird = startNext(games);
        assertTrue(bird instanceof PlayingwithbirdActivity);
        WebView web = (WebView) bird.findViewById(R.id.playing_web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The whole address is compared as one string, carrying user 1, type 2 and the order id,
        // so any change to the query text breaks this check.
        assertEquals("https://api.playpark.example/f/web/game?userId=1&&type=2&&orderId=" + order, url);
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // 页面上"查看排行"按钮调用的桥: setReturn(商品, 关, "1")
        String page = page(url);
        // Each argument is a possibly empty run of word characters in single quotes. find() takes
        // only the first such call, and the page text is the failure message.
        Matcher call = Pattern.compile("decoObject\\.setReturn\\('(\\w*)','(\\w*)','(\\w*)'\\)").matcher(page);
        assertTrue(page, call.find());
        // The shadow keeps the object registered under "decoObject", so this is the same instance
        // the page script calls.
        DecoObject bridge = (DecoObject) shadowOf(web).getJavascriptInterface("decoObject");
        bridge.setReturn(call.group(1), call.group(2), call.group(3));
        Intent rank = started(bird, UserRankListActivity.class);
        // The four extras are joined with pipes so one assertion reports them all: id 3, first
        // "1", count 1, type 2.
        assertEquals("3|1|1|2", rank.getStringExtra("id") + "|" + rank.getStringExtra("first") + "|" + rank.getIntExtra("count", 0)
                + "|" + rank.getIntExtra("type", 0));
        Activity level = start(UserRankListActivity.class, rank);
        // Rows load asynchronously from the test server, so the level title is checked only after
        // a player appears.
        waitFor(() -> texts(level.getWindow().getDecorView()).contains("演示用户"));
        assertShows(level.getWindow().getDecorView(), "第1关");

        bridge.setReturn("", "2", "0"); // 不带商品: 许愿树的关
        rank = shadowOf(bird).getNextStartedActivity();
        // A default of -1 makes a missing count fail instead of passing as 0. The expected values
        // are first "2", count 0 and type 1.
        assertEquals("2|0|1", rank.getStringExtra("first") + "|" + rank.getIntExtra("count", -1) + "|" + rank.getIntExtra("type", 0));

        bridge.setRanking(); // 关闭
        assertTrue(bird.isFinishing());
    }
}
