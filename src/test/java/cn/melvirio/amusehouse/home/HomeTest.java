/*
 * Drives the home tab of MainActivity against the seeded backend and checks what it shows and
 * where each tap leads. Each test calls launch() from MainTest, which waits until every home
 * section has content. It then reads views by id and compares texts, adapter counts and started
 * intents. The guess helper reads the data behind the home list's adapter, so the paging checks
 * count loaded goods rather than laid-out rows. Some tests insert rows into server.store or log in
 * before launch, because the screen reads that data only while it loads.
 */
package cn.melvirio.amusehouse.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import cn.melvirio.amusehouse.AppTest;
import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.GoodsList;
import cn.melvirio.amusehouse.ui.WebViewActivity;
import cn.melvirio.amusehouse.ui.first.FirstFragment;
import cn.melvirio.amusehouse.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.amusehouse.ui.third.activity.WishTreeActivity;
import cn.melvirio.amusehouse.ui.LoginActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.MessageActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.RechargeBalanceActivity;
import cn.melvirio.amusehouse.ui.first.activity.CityListActivity;
import cn.melvirio.amusehouse.ui.first.activity.SearchActivity;
import cn.melvirio.amusehouse.ui.first.activity.TodayGrabActivity;
import cn.melvirio.amusehouse.ui.second.activity.CategoryGoodsListActivity;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页 (FirstFragment) 的各项功能, 经 MainActivity 的第一个 tab 对后台替身 */
public class HomeTest extends MainTest {

    @SuppressWarnings("unchecked")
    private static List<GoodsList> guess(MainActivity main) {
        // The cast assumes the home list's adapter is a BaseQuickAdapter of GoodsList. getData
        // returns the items loaded so far, without the header row that getItemCount includes.
        return ((BaseQuickAdapter<GoodsList, ?>) list(main).getAdapter()).getData();
    }

    @Test
    public void homeShowsSeededBannersCategoriesAndGoods() {
        MainActivity main = launch();
        // The home fragment is added under tag tab0; the category test later looks up tab1 for the
        // second tab.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0") instanceof FirstFragment);
        ViewPager banner = (ViewPager) main.findViewById(R.id.bannerViewPager);
        // These counts and texts come from the seeded data: 4 banners, 6 category entries ending
        // in 全部, 4 best goods and 5 hot goods.
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals(Arrays.asList("每日热抢", "充值", "数码电器", "美妆个护", "食品生鲜", "全部"),
                texts(main.findViewById(R.id.rv_category)));
        RecyclerView best = (RecyclerView) main.findViewById(R.id.rv_goods1);
        RecyclerView hot = (RecyclerView) main.findViewById(R.id.rv_goods2);
        assertEquals(4, best.getAdapter().getItemCount());
        assertEquals(5, hot.getAdapter().getItemCount());
        // getChildAt reads rows that are already laid out, which holds because launch settled. Row
        // 0 of the best row shows the name and then the price.
        assertEquals(Arrays.asList("星耀手机 6G+64G", "¥ 1999.00"), texts(best.getChildAt(0)));
        assertEquals("青春版手机 4G+32G", texts(hot.getChildAt(1)).get(0));
        // The first guess page holds 10 items.
        assertEquals(10, guess(main).size());
        assertEquals("星耀手机 6G+64G", guess(main).get(0).goodsName);
    }

    @Test
    public void loadMoreScrollToTopAndRefresh() {
        MainActivity main = launch();
        RecyclerView rv = list(main);
        // Scrolling far past the end reaches the bottom and asks for the next page. Page 1 has 10
        // items and page 2 has 2, so the total becomes 12.
        rv.scrollBy(0, 100000);
        waitFor(() -> guess(main).size() == 12);
        assertEquals("红富士苹果 5斤", guess(main).get(11).goodsName);
        View end = main.findViewById(R.id.base_end);
        // 第3页为空: 分页结束, 显示回到顶部的按钮
        rv.scrollBy(0, 100000);
        // The third page is empty, so the count must stay at 12: an empty page neither clears the
        // list nor adds to it.
        waitFor(() -> end.getVisibility() == View.VISIBLE);
        assertEquals(12, guess(main).size());
        ((ViewGroup) end).getChildAt(0).performClick();
        // settle runs pending work, so the scroll to top has been applied before the first visible
        // position is read.
        settle();
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        // 刷新回到第1页, 替换而不追加
        FirstFragment first = (FirstFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        first.refresh();
        waitFor(() -> end.getVisibility() == View.GONE);
        // Going from 12 back to 10 shows that the refresh replaced the list with page 1.
        assertEquals(10, guess(main).size());
        // 第2页还没返回时回到顶部刷新: 晚到的第2页不当作第1页
        Runnable page2 = hold("/f/ywgGoods/guessYouLike", r -> "2".equals(r.p("pageNo")));
        rv.scrollBy(0, 100000);
        rv.scrollToPosition(0);
        first.refresh();
        settle();
        page2.run();
        // loading is a private field of the fragment, read by reflection. Waiting for 0 means no
        // request is still pending before the list is checked.
        waitFor(() -> AppTest.<Integer>field(first, "loading") == 0);
        assertEquals(10, guess(main).size());
        assertEquals("星耀手机 6G+64G", guess(main).get(0).goodsName);
        // 之后又能加载下一页
        rv.scrollBy(0, 100000);
        waitFor(() -> guess(main).size() == 12);
    }

    @Test
    public void bannerTapOpensByType() {
        // 后台加一张带超链接的图片 banner
        server.store.insert("banner", "image", "/userfiles/banner5.jpg", "type", "0", "href", "https://shop.example/huodong", "detail", "", "goodsId", "", "sort", 5);
        // The inserted banner has sort 5, so it becomes the fifth page after the four seeded ones.
        MainActivity main = launch();
        ViewPager vp = (ViewPager) main.findViewById(R.id.bannerViewPager);
        // opens lists, in page order, the screen each banner page must start. Pages 3 and 5 both
        // open WebViewActivity, one with rich text and one with a link.
        Class<?>[] opens = {GoodsDetailsActivity.class, WishTreeActivity.class, WebViewActivity.class,
                ShowBigImageListActivity.class, WebViewActivity.class};
        for (int i = 0; i < opens.length; i++) {
            ((View) vp.getAdapter().instantiateItem(vp, i)).performClick();
            // instantiateItem builds each page's view directly, so every page can be tapped
            // without swiping the pager.
            Intent it = started(main, opens[i]);
            if (i == 0) {
                assertEquals("1", it.getStringExtra("id"));
            } else if (i == 2 || i == 4) {
                // Both WebView banners pass type 4, with the content in the id extra: the seeded
                // rich text on page 3 (index 2) and the inserted href on page 5 (index 4).
                assertEquals(4, it.getIntExtra("type", 0));
                assertEquals(i == 2 ? "<p>新人注册送积分，邀请好友再得积分。</p>" : "https://shop.example/huodong", it.getStringExtra("id"));
            } else if (i == 3) {
                // The image banner opens the big-image viewer at its own index, 3, with all 5
                // banner images; the fourth of them is banner4.jpg.
                assertEquals(3, it.getIntExtra("page", 0));
                assertEquals(5, it.getStringArrayListExtra("images").size());
                assertTrue(it.getStringArrayListExtra("images").get(3).endsWith("/userfiles/banner4.jpg"));
            }
        }
    }

    @Test
    public void categoryGridOpensItsScreens() {
        login("13900000001", "123456");
        MainActivity main = launch();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_category);
        row(grid, "每日热抢").performClick();
        started(main, TodayGrabActivity.class);
        row(grid, "充值").performClick();
        started(main, RechargeBalanceActivity.class);
        row(grid, "美妆个护").performClick();
        // A category entry opens its goods list with the category id; in the seed, 美妆个护 has id 2.
        Activity goods = startNext(main);
        assertTrue(goods instanceof CategoryGoodsListActivity);
        assertEquals("2", goods.getIntent().getStringExtra("category_id"));
        // The goods list loads asynchronously, so the test waits for a goods name from that
        // category.
        waitFor(() -> texts(goods.getWindow().getDecorView()).contains("保湿面霜 50g"));
        // 全部 starts no activity. It switches MainActivity to the second tab, whose fragment tag is
        // tab1, and that tab lists the categories.
        row(grid, "全部").performClick();
        settle();
        assertTrue(main.btn_main_tab2.isChecked());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tab1").isHidden());
        assertTrue(texts(main.findViewById(R.id.fl_main)).contains("数码电器"));
    }

    @Test
    public void winnerAndParticipantMarquees() {
        // 后台的两笔免单挑战: 一笔已通关 (4), 一笔参与中 (1)
        for (String status : new String[]{"4", "1"}) {
            // Both orders are for user 1 and goods 1; status 4 feeds the winner marquee and status
            // 1 the participant marquee.
            server.store.insert("setOrder", "userId", "1", "goodsId", "1", "goodsName", "星耀手机 6G+64G", "orderType", "1",
                    "orderStatus", status, "updateDate", server.store.now());
        }
        MainActivity main = launch();
        ViewGroup winner = (ViewGroup) main.findViewById(R.id.mMarqueeView);
        // The winner marquee fills asynchronously, so the test waits for its first child.
        waitFor(() -> winner.getChildCount() > 0);
        assertTrue(texts(winner).toString(), texts(winner).get(0).trim().endsWith("演示用户在免单挑战活动中免费获得星耀手机 6G+64G"));
        ViewGroup joined = (ViewGroup) main.findViewById(R.id.up_marqueeview);
        assertEquals(1, joined.getChildCount());
        assertTrue(((TextView) joined.findViewById(R.id.tv_user_name)).getText().toString().trim().endsWith("演示用户参与了免单挑战"));
        // Both marquee rows open the goods details for the order's goodsId, 1.
        winner.findViewById(R.id.rel_first_winning).performClick();
        assertEquals("1", started(main, GoodsDetailsActivity.class).getStringExtra("id"));
        joined.findViewById(R.id.rl_join_msg).performClick();
        assertEquals("1", started(main, GoodsDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void loggedOutMessageIconAsksLogin() {
        MainActivity main = launch();
        ImageView msg = (ImageView) main.findViewById(R.id.iv_msg);
        // getCreatedFromResId tells which drawable resource the icon came from; a logged-out user
        // sees the normal icon and no cart badge.
        assertEquals(R.drawable.ic_msg_normal, shadowOf(msg.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, main.findViewById(R.id.tv_cart_count).getVisibility());
        msg.performClick();
        started(main, LoginActivity.class);
    }

    @Test
    public void loggedInShowsUnreadAndCartCountsAndOpensMessages() {
        String uid = login("13900000002", "123456");
        // Two adds of different specs give a badge of "2", although the second add has goodsCount
        // 2, making 3 units in all. The badge therefore counts cart entries, not units.
        post("/f/ywgGoodsCart/addGoodsCar", "userId", uid, "goodsSpecId", "101", "goodsCount", "1");
        post("/f/ywgGoodsCart/addGoodsCar", "userId", uid, "goodsSpecId", "301", "goodsCount", "2");
        MainActivity main = launch();
        TextView cart = (TextView) main.findViewById(R.id.tv_cart_count);
        waitFor(() -> cart.getVisibility() == View.VISIBLE);
        ImageView msg = (ImageView) main.findViewById(R.id.iv_msg);
        // With a logged-in user the icon switches to the selected drawable.
        assertEquals(R.drawable.ic_msg_selected, shadowOf(msg.getDrawable()).getCreatedFromResId());
        assertEquals("2", cart.getText().toString());
        msg.performClick();
        started(main, MessageActivity.class);
    }

    @Test
    public void topBarCityAndSearch() {
        MainActivity main = launch();
        TextView city = (TextView) main.findViewById(R.id.tv_city);
        main.findViewById(R.id.tv_search).performClick();
        started(main, SearchActivity.class);
        city.performClick();
        Activity pick = startNext(main);
        assertTrue(pick instanceof CityListActivity);
        RecyclerView cities = (RecyclerView) pick.findViewById(R.id.rv_city);
        // The name of row 1 is read before the click, so it can be compared with the top bar after
        // the picker closes.
        String name = ((TextView) cities.getChildAt(1).findViewById(R.id.tv_city_name)).getText().toString();
        cities.getChildAt(1).performClick();
        settle();
        // Picking a city finishes the picker and writes the name into the home top bar.
        assertTrue(pick.isFinishing());
        assertEquals(name, city.getText().toString());
    }
}
