/*
 * Tests the goods details screen and the favourites list. Each test first sets up state through
 * direct posts (cart entries, a reserved and paid order, favourites) and then checks what the
 * screen shows and where its taps lead. The details page is one RecyclerView whose rows are read
 * through part. One test also holds the detail response, to check taps made before the data has
 * arrived.
 */
package cn.melvirio.amusehouse.browse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

import java.util.Arrays;

import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.LoginActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserCollectActivity;
import cn.melvirio.amusehouse.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.amusehouse.ui.first.activity.GoodsTalkListActivity;
import cn.melvirio.amusehouse.ui.first.activity.UserRankActivity;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商品详情: 内容、大图、评价、相似商品、战神、参与者、购物车图标; 收藏的切换和收藏列表 */
public class GoodsDetailsTest extends ShopTest {

    /**
     * Row 0 is the top block with banner, price and participants; row 1 is the reviews; row 2 is
     * the similar goods.
     */
    private View part(GoodsDetailsActivity d, int i) {
        return row(rv(d, R.id.mRecyclerView), i);
    }

    @Test
    public void detailsShowTheGoodsAndLeadOn() {
        String uid = demo();
        // One cart entry, so the cart badge is expected to show "1".
        post("/f/ywgGoodsCart/addGoodsCar", "userId", uid, "goodsSpecId", "301", "goodsCount", "1");
        // Reserving and paying for goods 1 makes one participant. That gives "已参加1人 还差4人" and the
        // marquee line below.
        String set = newId(post("/f/ywgSetOrder/yuding", "userId", uid, "goodsId", "1", "goodsSpecId", "101",
                "addrId", address(uid, "王五", "13922223333", "北京市", "北京市", "海淀区", "中关村 1 号")));
        post("/f/ywgSetOrder/yuyuePay", "userId", uid, "id", set, "payType", "1");
        GoodsDetailsActivity d = details("1");
        View top = part(d, 0);
        assertTrue(texts(top).containsAll(Arrays.asList("星耀手机 6G+64G", "¥ 1999.00", "已参加1人\n还差4人")));
        waitFor(() -> texts(top.findViewById(R.id.up_marqueeview)).toString().contains("演示用户参与了免单挑战"));
        assertEquals("1", text(d, R.id.tv_cart_count));
        ((ViewGroup) top.findViewById(R.id.bannerViewPager)).getChildAt(0).performClick();
        // Tapping the first banner image opens the viewer with both images of goods 1.
        assertEquals(2, started(d, ShowBigImageListActivity.class).getStringArrayListExtra("images").size());
        top.findViewById(R.id.tv_zhan_shen_more).performClick();
        Intent rank = started(d, UserRankActivity.class);
        // Type and id are joined so one assert checks both extras: type 2 and id "1".
        assertEquals("2 1", rank.getIntExtra("type", 0) + " " + rank.getStringExtra("id"));

        View talk = part(d, 1);
        assertTrue(texts(talk).containsAll(Arrays.asList("商品评价(1)", "手机很流畅，免单挑战赢到的！")));
        talk.findViewById(R.id.tv_goods_talk_more).performClick();
        RecyclerView talks = rv(startNext(d, GoodsTalkListActivity.class), R.id.base_recycler);
        waitFor(() -> talks.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(talks, 0)).contains("手机很流畅，免单挑战赢到的！"));

        assertEquals(Arrays.asList("青春版手机 4G+32G"), names((RecyclerView) part(d, 2).findViewById(R.id.rv_goods)));
        click(d, R.id.iv_cart);
        // The cart icon opens MainActivity on tab index 4.
        assertEquals(4, started(d, MainActivity.class).getIntExtra("index", 0));
    }

    @Test
    public void favouriteTogglesAndTheCollectListDeletes() {
        GoodsDetailsActivity anon = details("1");
        click(anon, R.id.tv_goods_collect);
        // Without a login, the favourite tap opens the login screen instead.
        started(anon, LoginActivity.class);

        String uid = demo();
        GoodsDetailsActivity d = details("1");
        String[] says = {"收藏成功", "取消收藏成功", "收藏成功"};
        for (int i = 0; i < says.length; i++) {
            // The expected favourite count alternates 1, 0, 1 for i = 0, 1, 2, matching the three
            // toasts.
            int n = 1 - i % 2;
            click(d, R.id.tv_goods_collect);
            waitFor(() -> server.store.find("favorite", "userId", uid).size() == n);
            assertEquals(says[i], toast());
        }
        click(details("3"), R.id.tv_goods_collect);
        click(details("7"), R.id.tv_goods_collect);
        waitFor(() -> server.store.find("favorite", "userId", uid).size() == 3);

        UserCollectActivity c = start(UserCollectActivity.class);
        RecyclerView list = rv(c, R.id.base_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The list shows the most recently favourited goods first, as row 0 opens goods 7, the
        // last one added.
        assertEquals(Arrays.asList("丝绒口红", "无线蓝牙耳机", "星耀手机 6G+64G"), names(list));
        row(list, 0).performClick();
        assertEquals("7", started(c, GoodsDetailsActivity.class).getStringExtra("id"));
        View delete = c.findViewById(R.id.tv_delete);
        assertTrue(!delete.isShown());
        click(c, R.id.af_tv_menu);
        assertEquals("完成", text(c, R.id.af_tv_menu));
        assertTrue(delete.isShown());
        click(c, R.id.tv_delete);
        assertEquals("请选择要删除的收藏", toast());
        // In edit mode a row tap selects it instead of opening it. Row 1 is "无线蓝牙耳机", which is
        // then deleted after confirming.
        row(list, 1).performClick();
        click(c, R.id.tv_delete);
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("丝绒口红", "星耀手机 6G+64G"), names(list));
        click(c, R.id.tv_selected_all);
        click(c, R.id.tv_delete);
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, server.store.find("favorite", "userId", uid).size());
    }

    @Test
    public void detailsArrivingBeforeTheFirstLayoutWithoutImagesOrNotYetAndTheTapsOnThem() {
        String uid = demo();
        String set = newId(post("/f/ywgSetOrder/yuding", "userId", uid, "goodsId", "1", "goodsSpecId", "101",
                "addrId", address(uid, "王五", "13922223333", "北京市", "北京市", "海淀区", "中关村 1 号")));
        post("/f/ywgSetOrder/yuyuePay", "userId", uid, "id", set, "payType", "1");
        // Empties the image list of goods 1 to cover details that arrive without images.
        server.store.table("goods").get("1").put("imgs", new JSONArray());
        // 详情和参与轮播先于第一次绑定就到了 (页面还没画出)
        GoodsDetailsActivity d = startUnseen(GoodsDetailsActivity.class, new Intent().putExtra("id", "1"));
        View top = part(d, 0);
        assertEquals("免单挑战：支付挑战价参与猜拳游戏，本轮胜场最多者免单。", text(top, R.id.tv_buy_rules).trim());
        assertTrue(texts(top.findViewById(R.id.up_marqueeview)).toString().contains("演示用户参与了免单挑战"));
        // 商品没有图片也能选规格
        Dialog spec = specs(d, R.id.tv_add_cart);
        assertTrue(spec.isShowing());

        // 详情还没回来时点战神、评价的"更多"
        hold("/f/ywgGoods/goodsDetail", r -> true);
        GoodsDetailsActivity early = start(GoodsDetailsActivity.class, new Intent().putExtra("id", "1"));
        part(early, 0).findViewById(R.id.tv_zhan_shen_more).performClick();
        part(early, 1).findViewById(R.id.tv_goods_talk_more).performClick();
        assertNull(shadowOf(early).getNextStartedActivity());
    }
}
