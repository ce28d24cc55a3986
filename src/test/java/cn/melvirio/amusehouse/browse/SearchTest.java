/*
 * Tests the search screen, its saved keyword history and the result list. Keywords typed on either
 * screen go through the search helper. History must survive into a new SearchActivity until
 * cleared. Results come in pages of ten, with the next page loaded when the last row is reached.
 */
package cn.melvirio.amusehouse.browse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.first.activity.SearchActivity;
import cn.melvirio.amusehouse.ui.first.activity.SearchResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 搜索: 关键字、历史标签、清空历史、结果分页、结果页再搜 */
public class SearchTest extends ShopTest {

    @Test
    public void searchShowsMatchesAndSearchesAgainFromTheResults() {
        SearchActivity s = start(SearchActivity.class);
        // An empty keyword only shows a toast and opens nothing.
        search(s, "");
        assertEquals("输入关键字", toast());
        assertNull(shadowOf(s).getNextStartedActivity());
        search(s, "手机");
        SearchResultActivity r = startNext(s, SearchResultActivity.class);
        RecyclerView list = rv(r, R.id.base_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("星耀手机 6G+64G", "青春版手机 4G+32G"), names(list));
        // Searching from the results page refreshes the same list instead of opening another
        // screen.
        search(r, "耳机");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("无线蓝牙耳机"), names(list));
        search(r, "没有这种东西");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void historyIsKeptTappedAndCleared() {
        SearchActivity s = start(SearchActivity.class);
        search(s, "手机");
        search(s, "耳机");
        // "手机" is searched twice but is expected to appear once in the history.
        search(s, "手机");
        SearchActivity again = start(SearchActivity.class);
        assertEquals(Arrays.asList("手机", "耳机"), texts(again.findViewById(R.id.tagLayout)));
        ((ViewGroup) again.findViewById(R.id.tagLayout)).getChildAt(1).performClick();
        assertEquals("耳机", started(again, SearchResultActivity.class).getStringExtra("key"));
        click(again, R.id.iv_clear_search);
        confirm();
        assertEquals(Collections.emptyList(), texts(again.findViewById(R.id.tagLayout)));
        // A newly started search screen confirms that the clear was saved, not only shown.
        assertEquals(Collections.emptyList(), texts(start(SearchActivity.class).findViewById(R.id.tagLayout)));
    }

    @Test
    public void resultsArePagedByTen() {
        JSONObject apple = server.store.table("goods").get("12");
        // Adds 11 copies of goods 12 with ids "91" to "911", so 12 goods match "苹果" in all.
        for (int i = 1; i <= 11; i++) {
            JSONObject g = (JSONObject) apple.clone();
            g.put("id", "9" + i);
            g.put("goodsName", "苹果 " + i);
            server.store.table("goods").put("9" + i, g);
        }
        SearchResultActivity r = start(SearchResultActivity.class, new Intent().putExtra("key", "苹果"));
        RecyclerView list = rv(r, R.id.base_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Reaching row 9, the last row of the first page of ten, is expected to load the second
        // page with the remaining 2.
        row(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("苹果 11", names(list).get(11));
    }
}
