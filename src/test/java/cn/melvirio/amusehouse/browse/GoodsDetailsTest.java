package cn.melvirio.amusehouse.browse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.LoginActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserCollectActivity;
import cn.melvirio.amusehouse.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.amusehouse.ui.first.activity.GoodsTalkListActivity;
import cn.melvirio.amusehouse.ui.first.activity.UserRankActivity;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商品详情: 内容、大图、评价、相似商品、战神、购物车图标; 收藏的切换和收藏列表 */
public class GoodsDetailsTest extends ShopTest {

    private GoodsDetailsActivity details(String id) {
        GoodsDetailsActivity d = open(GoodsDetailsActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> ((TextView) row(content(d), 0).findViewById(R.id.tv_goods_name)).getText().length() > 0);
        return d;
    }

    private static RecyclerView content(GoodsDetailsActivity d) {
        return rv(d, R.id.mRecyclerView);
    }

    @Test
    public void detailsShowTheGoodsAndLeadOn() {
        String uid = demo();
        post("/f/ywgGoodsCart/addGoodsCar", "userId", uid, "goodsSpecId", "301", "goodsCount", "1");
        GoodsDetailsActivity d = details("1");
        View top = row(content(d), 0);
        assertTrue(texts(top).containsAll(Arrays.asList("星耀手机 6G+64G", "¥ 1999.00")));
        assertEquals("1", ((TextView) d.findViewById(R.id.tv_cart_count)).getText().toString());
        ((ViewGroup) top.findViewById(R.id.bannerViewPager)).getChildAt(0).performClick();
        Intent big = shadowOf(d).getNextStartedActivity();
        assertEquals(ShowBigImageListActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(2, big.getStringArrayListExtra("images").size());
        top.findViewById(R.id.tv_zhan_shen_more).performClick();
        Intent rank = shadowOf(d).getNextStartedActivity();
        assertEquals(UserRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(2, rank.getIntExtra("type", 0));
        assertEquals("1", rank.getStringExtra("id"));

        View talk = row(content(d), 1);
        assertTrue(texts(talk).containsAll(Arrays.asList("商品评价(1)", "手机很流畅，免单挑战赢到的！")));
        talk.findViewById(R.id.tv_goods_talk_more).performClick();
        GoodsTalkListActivity all = next(d, GoodsTalkListActivity.class);
        RecyclerView talks = rv(all, R.id.base_recycler);
        waitFor(() -> talks.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(talks, 0)).contains("手机很流畅，免单挑战赢到的！"));

        assertEquals(Arrays.asList("青春版手机 4G+32G"), names((RecyclerView) row(content(d), 2).findViewById(R.id.rv_goods)));
        click(d, R.id.iv_cart);
        Intent cart = shadowOf(d).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(4, cart.getIntExtra("index", 0));
    }

    @Test
    public void favouriteTogglesAndTheCollectListDeletes() {
        GoodsDetailsActivity anon = details("1");
        click(anon, R.id.tv_goods_collect);
        assertEquals(LoginActivity.class.getName(), shadowOf(anon).getNextStartedActivity().getComponent().getClassName());

        String uid = demo();
        GoodsDetailsActivity d = details("1");
        click(d, R.id.tv_goods_collect);
        waitFor(() -> favourites(uid) == 1);
        assertEquals("收藏成功", toast());
        click(d, R.id.tv_goods_collect);
        waitFor(() -> favourites(uid) == 0);
        assertEquals("取消收藏成功", toast());
        click(d, R.id.tv_goods_collect);
        waitFor(() -> favourites(uid) == 1);
        click(details("3"), R.id.tv_goods_collect);
        click(details("7"), R.id.tv_goods_collect);
        waitFor(() -> favourites(uid) == 3);

        UserCollectActivity c = open(UserCollectActivity.class);
        RecyclerView list = rv(c, R.id.base_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("丝绒口红", "无线蓝牙耳机", "星耀手机 6G+64G"), names(list));
        row(list, 0).performClick();
        assertEquals("7", shadowOf(c).getNextStartedActivity().getStringExtra("id"));
        View bottom = c.findViewById(R.id.tv_delete);
        assertEquals(View.GONE, ((View) bottom.getParent()).getVisibility());
        click(c, R.id.af_tv_menu);
        assertEquals("完成", ((TextView) c.findViewById(R.id.af_tv_menu)).getText().toString());
        assertTrue(bottom.isShown());
        click(c, R.id.tv_delete);
        assertEquals("请选择要删除的收藏", toast());
        row(list, 1).performClick();
        click(c, R.id.tv_delete);
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("丝绒口红", "星耀手机 6G+64G"), names(list));
        click(c, R.id.tv_selected_all);
        click(c, R.id.tv_delete);
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, favourites(uid));
    }

    private int favourites(String uid) {
        return server.store.find("favorite", "userId", uid).size();
    }
}
