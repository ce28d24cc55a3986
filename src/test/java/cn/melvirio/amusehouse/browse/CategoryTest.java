/*
 * Tests the category tab and the category goods list against goods and goodsClass rows in the
 * server store. Some tests first change the store, by adding goods or removing a category, so the
 * screens show the edited data. SecondFragment.index is static and keeps the chosen first-level
 * category between screens, so tests reset it before opening the tab.
 */
package cn.melvirio.amusehouse.browse;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.second.SecondFragment;
import cn.melvirio.amusehouse.ui.second.activity.CategoryGoodsListActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 分类: 一级分类、二级网格 → 分类商品列表, 排序, 关键字过滤, 空分类 */
public class CategoryTest extends ShopTest {

    @Test
    public void categoryTabLeadsToTheGoodsOfAChildCategory() {
        // Static state that survives between tests, so it is reset before this one.
        SecondFragment.index = 0;
        // Index 2 opens MainActivity on the category tab.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        RecyclerView first = rv(main, R.id.rv_category1), childs = rv(main, R.id.rv_category2);
        waitFor(() -> first.getAdapter() != null);
        assertEquals(Arrays.asList("数码电器", "美妆个护", "食品生鲜"), names(first));
        assertEquals(Arrays.asList("手机", "耳机音箱", "智能手表"), names(childs));
        row(first, 1).performClick();
        // Picking first-level row 1 replaces the second-level grid with that category's children.
        assertEquals(Arrays.asList("护肤", "彩妆"), names(childs));
        row(childs, 1).findViewById(R.id.ll_category).performClick();
        CategoryGoodsListActivity c = startNext(main, CategoryGoodsListActivity.class);
        RecyclerView list = rv(c, R.id.base_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("丝绒口红", "十二色眼影盘"), names(list));
        type(c, R.id.et_search, "口红");
        // The keyword filter only takes effect after the main looper is moved 900 ms forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("丝绒口红"), names(list));
    }

    @Test
    public void sortOrdersAndAnEmptyCategory() {
        // Cloning goods 4 keeps its category fields, so the new goods 50 lands in category 12 with
        // its own name, price 249.00 and 900 sales.
        JSONObject g = (JSONObject) server.store.table("goods").get("4").clone();
        g.putAll(JSONObject.parseObject("{\"id\":\"50\",\"goodsName\":\"头戴耳机\",\"price\":\"249.00\",\"salesCount\":900}"));
        server.store.table("goods").put("50", g);
        CategoryGoodsListActivity c = start(CategoryGoodsListActivity.class, new Intent().putExtra("category_id", "12").putExtra("name", ""));
        RecyclerView list = rv(c, R.id.base_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("无线蓝牙耳机", "智能音箱", "头戴耳机"), names(list));
        // Tapping the same sort again reverses its order, as the next line shows.
        sortBy(c, list, R.id.rl_sort3, "无线蓝牙耳机", "头戴耳机", "智能音箱");
        sortBy(c, list, R.id.rl_sort3, "智能音箱", "头戴耳机", "无线蓝牙耳机");
        sortBy(c, list, R.id.rl_sort2, "头戴耳机", "无线蓝牙耳机", "智能音箱");
        sortBy(c, list, R.id.rl_sort1, "无线蓝牙耳机", "智能音箱", "头戴耳机");

        CategoryGoodsListActivity empty = start(CategoryGoodsListActivity.class, new Intent().putExtra("category_id", "13").putExtra("name", ""));
        RecyclerView none = rv(empty, R.id.base_recycler);
        // An empty category still notifies the adapter once. Counting onChanged calls proves the
        // load finished with zero items rather than not at all.
        AtomicInteger shown = new AtomicInteger();
        none.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown.incrementAndGet();
            }
        });
        click(empty, R.id.rl_sort2);
        waitFor(() -> shown.get() == 1);
        assertEquals(0, none.getAdapter().getItemCount());
    }

    private void sortBy(CategoryGoodsListActivity c, RecyclerView list, int sort, String... names) {
        click(c, sort);
        waitFor(() -> names(list).equals(Arrays.asList(names)));
    }

    @Test
    public void aFirstCategoryPickedBeforeTheListShrankStillOpens() {
        SecondFragment.index = 0;
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        RecyclerView first = rv(main, R.id.rv_category1);
        waitFor(() -> first.getAdapter() != null);
        // Picks row 2, which is category 3 in the store and is removed below.
        row(first, 2).performClick();
        assertEquals(Arrays.asList("零食", "水果"), names(rv(main, R.id.rv_category2)));
        // 后台下架了一个一级分类, 再打开分类页
        server.store.table("goodsClass").remove("3");
        MainActivity again = start(MainActivity.class, new Intent().putExtra("index", 2));
        RecyclerView childs = rv(again, R.id.rv_category2);
        waitFor(() -> childs.getAdapter() != null);
        assertEquals(Arrays.asList("手机", "耳机音箱", "智能手表"), names(childs));
    }
}
