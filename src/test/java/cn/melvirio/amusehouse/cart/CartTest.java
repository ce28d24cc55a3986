/*
 * Tests the cart. It covers adding goods through the spec dialog on the details page, and the cart
 * tab of MainActivity: selection and totals, count changes, spec change, checkout, edit-mode
 * delete and move to favorites, clearing invalid goods, and unusual backend answers. After each UI
 * action the tests wait on counts(), a "spec x count" string read from the backend store in
 * insertion order. cartTab seeds the same four cart lines through the API, so every cart-tab test
 * starts alike.
 */
package cn.melvirio.amusehouse.cart;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.browse.ShopTest;
import cn.melvirio.amusehouse.server.Ok;
import cn.melvirio.amusehouse.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderGoodsActivity;
import zm.http.volley.ZmVolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 加入购物车 (规格对话框) 与购物车页 */
public class CartTest extends ShopTest {

    private String uid;

    /**
     * Returns the cart rows of uid, in the order they were added.
     */
    private List<JSONObject> cart() {
        return server.store.find("cart", "userId", uid);
    }

    /** 后台的购物车, 按加入的先后: 规格x数量 */
    private String counts() {
        // For example, rows (102, 4) and (101, 2) give "102x4 101x2". An empty cart gives "".
        StringBuilder b = new StringBuilder();
        for (JSONObject c : cart()) b.append(c.getString("spec_id")).append('x').append(c.getString("goodsCount")).append(' ');
        return b.toString().trim();
    }

    @Test
    public void addToCartWithSpecAndCount() {
        uid = demo();
        GoodsDetailsActivity d = details("1");
        // The badge is hidden while the cart is empty.
        assertEquals(View.GONE, d.findViewById(R.id.tv_cart_count).getVisibility());
        Dialog spec = specs(d, R.id.tv_add_cart);
        assertEquals(Arrays.asList("曜石黑", "极光蓝"), texts(spec.findViewById(R.id.tagLayout)));
        click(spec, R.id.tv_dialog_confirm);
        // Confirming with no tag chosen is refused.
        assertEquals("请选择商品规格", toast());
        tag(spec, 1);
        assertEquals("已选择：极光蓝", text(spec, R.id.tv_goods_spec));
        assertEquals("¥ 2099.00", text(spec, R.id.tv_goods_price));
        // The count starts at 1: plus, plus, minus gives 2.
        click(spec, R.id.iv_jia);
        click(spec, R.id.iv_jia);
        click(spec, R.id.iv_jian);
        assertEquals("2", text(spec, R.id.tv_goods_count));
        click(spec, R.id.tv_dialog_confirm);
        assertTrue(!spec.isShowing());
        // 极光蓝 is spec 102. The badge counts cart lines, not pieces.
        waitFor(() -> "102x2".equals(counts()));
        waitFor(() -> "1".equals(text(d, R.id.tv_cart_count)));
        // 同一规格再加: 合并数量, 角标仍为 1 件
        click(d, R.id.tv_add_cart);
        // The dialog reopens with 极光蓝 and count 2 still set. Confirming adds 2 more to the same
        // line: 102x4.
        click(spec, R.id.tv_dialog_confirm);
        waitFor(() -> "102x4".equals(counts()));
        click(d, R.id.tv_add_cart);
        // Tag 0 is spec 101 and the count is still 2. This makes a new line, so the badge becomes
        // 2.
        tag(spec, 0);
        click(spec, R.id.tv_dialog_confirm);
        waitFor(() -> "2".equals(text(d, R.id.tv_cart_count)));
        assertEquals("102x4 101x2", counts());
        // 对话框打开后规格下架: 后台拒绝, 购物车不变
        click(d, R.id.tv_add_cart);
        // Removes the first spec from goods 1 while the dialog is open with tag 0 still selected.
        server.store.table("goods").get("1").getJSONArray("specs").remove(0);
        click(spec, R.id.tv_dialog_confirm);
        assertEquals("102x4 101x2", counts());
        assertEquals("2", text(d, R.id.tv_cart_count));
    }

    /** 购物车: 耳机 x1, 牛肉干 250g x2, 洗面奶 x1, 以及下架了的智能音箱 */
    private MainActivity cartTab() {
        uid = demo();
        // Spec 1001 is added twice and merges into one line of 2. The result is four lines: 301x1
        // 1001x2 601x1 401x1.
        for (String spec : new String[]{"301", "1001", "1001", "601", "401"}) {
            post("/f/ywgGoodsCart/addGoodsCar", "userId", uid, "goodsSpecId", spec, "goodsCount", "1");
        }
        server.store.table("goods").get("4").getJSONArray("specs").clear();
        // Index 4 opens the tab that holds the cart list.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 4));
        // An adapter on the cart list is the sign used here that the cart has loaded.
        // selectAllBeforeTheCartHasLoaded shows it is null before that.
        waitFor(() -> rv(main, R.id.rv_shopping_cart_goods).getAdapter() != null);
        return main;
    }

    private View item(MainActivity main, int pos, int id) {
        return row(rv(main, R.id.rv_shopping_cart_goods), pos).findViewById(id);
    }

    private void tap(MainActivity main, int pos, int id) {
        item(main, pos, id).performClick();
        settle();
    }

    /** 等发给后台替身的请求都答完 (Volley 把回应交给页面后才把请求移出队列; 答后接着发的也等) */
    private void waitAnswers() {
        // Reads, through reflection, the current-request set of ZmVolley's queue.
        Set<Request<?>> current = field(field(ZmVolley.class, "zmRequestQueue"), "mCurrentRequests");
        waitFor(() -> {
            // Volley locks this set while adding and finishing requests. Taking the same lock
            // keeps the stream from reading it mid-change. Only requests to server.url() count.
            synchronized (current) {
                return current.stream().noneMatch(r -> r.getUrl().startsWith(server.url()));
            }
        });
    }

    @Test
    public void cartTabSelectsCountsChangesSpecAndChecksOut() {
        MainActivity main = cartTab();
        RecyclerView list = rv(main, R.id.rv_shopping_cart_goods);
        // Valid lines show newest first: 601, then 1001, then 301. The invalid 401 line is listed
        // apart.
        assertEquals(Arrays.asList("氨基酸洗面奶", "手撕牛肉干", "无线蓝牙耳机"), names(list));
        assertEquals(Arrays.asList("智能音箱"), names(rv(main, R.id.rv_failure_goods)));
        assertEquals(11, rv(main, R.id.base_recycler).getAdapter().getItemCount()); // 猜你喜欢: 表头 + 一页
        // With nothing selected the total is 0.00, and checkout is refused.
        assertEquals("¥ 0.00", text(main, R.id.tv_money_number));
        click(main, R.id.tv_all_money);
        assertEquals("请选择要结算的商品", toast());

        tap(main, 1, R.id.rb_select_goods);
        // Selecting row 1, the 1001 line with 2 pieces, gives 90.00, so 45.00 a piece.
        assertEquals("¥ 90.00", text(main, R.id.tv_money_number));
        tap(main, 1, R.id.iv_jia);
        // Plus makes 3 pieces: 3 × 45.00 = 135.00.
        waitFor(() -> "¥ 135.00".equals(text(main, R.id.tv_money_number)));
        assertEquals("3", ((TextView) item(main, 1, R.id.tv_goods_count)).getText().toString());
        tap(main, 1, R.id.iv_jian);
        // Minus goes back to 2, and the backend line follows.
        waitFor(() -> "301x1 1001x2 601x1 401x1".equals(counts()));
        tap(main, 0, R.id.iv_jian);
        // Row 0 has 1 piece and cannot go lower.
        assertEquals("宝贝不能在减少了哦！", toast());
        click(main, R.id.rb_all_select_goods);
        // Select-all covers the three valid lines, and 348.00 includes row 1's 90.00. A second
        // click clears the selection.
        assertEquals("¥ 348.00", text(main, R.id.tv_money_number));
        click(main, R.id.rb_all_select_goods);
        assertEquals("¥ 0.00", text(main, R.id.tv_money_number));

        Dialog spec = specs(row(list, 1).findViewById(R.id.tv_goods_type));
        // Tag 1 switches the line from 1001 to 1002 and keeps the count of 2. The row then shows
        // 500g at 85.00.
        tag(spec, 1);
        click(spec, R.id.tv_dialog_confirm);
        waitFor(() -> "301x1 1002x2 601x1 401x1".equals(counts()));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("500g", "¥ 85.00")));

        tap(main, 1, R.id.rb_select_goods);
        // 2 × 85.00 = 170.00.
        assertEquals("¥ 170.00", text(main, R.id.tv_money_number));
        click(main, R.id.tv_all_money);
        Intent order = started(main, AddOrderGoodsActivity.class);
        // Checkout passes type 3, the id of the second line added (the 1001 line, now 1002), and
        // the goods JSON with the new spec and count.
        assertEquals(3, order.getIntExtra("type", 0));
        assertEquals(cart().get(1).getString("id"), order.getStringExtra("id"));
        JSONObject goods = JSONArray.parseArray(order.getStringExtra("goods")).getJSONObject(0);
        assertEquals("500g", goods.getString("specName"));
        assertEquals("2", goods.getString("goodsCount"));
    }

    @Test
    public void cartTabEditsMovesDeletesAndClearsInvalid() {
        MainActivity main = cartTab();
        RecyclerView list = rv(main, R.id.rv_shopping_cart_goods);
        // The badge counts the invalid line too: 4.
        assertEquals("4", text(main, R.id.tv_cart_count));
        click(main, R.id.tv_clean_failure_goods);
        waitFor(() -> "301x1 1001x2 601x1".equals(counts()));
        waitFor(() -> "3".equals(text(main, R.id.tv_cart_count)));
        waitAnswers(); // 购物车列表随之重新载入, 新载入的行都未勾选: 载入完再勾选
        assertEquals(View.GONE, main.findViewById(R.id.ll_failure_goods).getVisibility());

        // In edit mode the title button reads 完成 and the delete button is shown.
        click(main, R.id.tv_title_right_text);
        assertEquals("完成", text(main, R.id.tv_title_right_text));
        assertTrue(main.findViewById(R.id.tv_to_delete).isShown());
        click(main, R.id.tv_to_delete);
        assertEquals("请选择要删除的商品", toast());
        tap(main, 0, R.id.rb_select_goods);
        // Moves row 0, the 601 line, to favorites. The favorites store gets goods 6, and the cart
        // drops that line.
        click(main, R.id.tv_to_collect);
        confirm();
        waitFor(() -> "301x1 1001x2".equals(counts()));
        assertEquals("6", server.store.find("favorite", "userId", uid).get(0).getString("goodsId"));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        waitAnswers(); // 移入收藏后列表载入两次 (刷新, 删除之后)
        // Row 1 is now the 301 line, which is deleted next.
        tap(main, 1, R.id.rb_select_goods);
        click(main, R.id.tv_to_delete);
        confirm();
        waitFor(() -> "1001x2".equals(counts()));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Leaving edit mode brings back the checkout button.
        click(main, R.id.tv_title_right_text);
        assertEquals("编辑", text(main, R.id.tv_title_right_text));
        assertTrue(main.findViewById(R.id.tv_all_money).isShown());

        // 从商品详情加入的商品随即出现在购物车页; 单行侧滑菜单: 移入收藏, 删除
        Dialog spec = specs(details("7"), R.id.tv_add_cart);
        tag(spec, 0);
        click(spec, R.id.tv_dialog_confirm);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the new goods 7 line. It moves to favorites, which makes 2 favorites.
        tap(main, 0, R.id.tv_move_collect);
        confirm();
        waitFor(() -> "1001x2".equals(counts()));
        assertEquals(2, server.store.find("favorite", "userId", uid).size());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tap(main, 0, R.id.tv_delete);
        confirm();
        // Deleting the last line empties the cart, hides the badge, and leaves the list with no
        // rows.
        waitFor(() -> "".equals(counts()));
        assertEquals("已经删除商品", toast());
        waitFor(() -> main.findViewById(R.id.tv_cart_count).getVisibility() == View.GONE);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    /** 后台答移入收藏未成功 (非"操作成功"): 商品留在购物车 */
    @Test
    public void aRefusedMoveToCollectKeepsTheGoodsInTheCart() {
        MainActivity main = cartTab();
        // Replaces the move route with an answer whose message is not 操作成功.
        server.route("/f/ywgGoodsCart/moveToCollect", r -> Ok.of("该商品暂不能收藏", null));
        tap(main, 0, R.id.tv_move_collect);
        confirm();
        waitToast("收藏失败");
        // Waits for any reload to finish before comparing, so a late answer cannot change the cart
        // afterwards.
        waitAnswers();
        assertEquals("301x1 1001x2 601x1 401x1", counts());
    }

    /** 收货地址没有默认标记 (defaultFlag 缺省): 规格对话框、购物车结算和确认订单页都照常 */
    @Test
    public void anAddressWithoutDefaultFlagBreaksNoScreen() {
        uid = demo();
        // The address row is saved and then stripped of defaultFlag.
        String a = address(uid, "张三", "13900000001", "广东省", "深圳市", "南山区", "科技园1号");
        server.store.table("addr").get(a).remove("defaultFlag");
        Dialog spec = specs(details("1"), R.id.tv_add_cart);
        tag(spec, 0);
        click(spec, R.id.tv_dialog_confirm);
        waitFor(() -> "101x1".equals(counts()));
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 4));
        waitFor(() -> rv(main, R.id.rv_shopping_cart_goods).getAdapter() != null && rv(main, R.id.rv_shopping_cart_goods).getAdapter().getItemCount() == 1);
        tap(main, 0, R.id.rb_select_goods);
        click(main, R.id.tv_all_money);
        // started gives the Intent that checkout sent. Starting the order page with it shows the
        // goods added above.
        AddOrderGoodsActivity order = start(AddOrderGoodsActivity.class, started(main, AddOrderGoodsActivity.class));
        assertTrue(texts(order.findViewById(R.id.rv_goods)).contains("星耀手机 6G+64G"));
    }

    /** 购物车还没载入就点全选: 不崩; 载入后全选照常 */
    @Test
    public void selectAllBeforeTheCartHasLoaded() {
        uid = demo();
        post("/f/ywgGoodsCart/addGoodsCar", "userId", uid, "goodsSpecId", "1001", "goodsCount", "1");
        MainActivity main;
        // While this block holds the store lock, backend answers are held back. The cart list is
        // still without an adapter when select-all is clicked, and the click must not crash.
        synchronized (server.store) { // 后台的回应先压着
            main = start(MainActivity.class, new Intent().putExtra("index", 4));
            assertEquals(null, rv(main, R.id.rv_shopping_cart_goods).getAdapter());
            click(main, R.id.rb_all_select_goods);
        }
        waitFor(() -> rv(main, R.id.rv_shopping_cart_goods).getAdapter() != null);
        waitAnswers();
        click(main, R.id.rb_all_select_goods);
        // The only line is 1001 with 1 piece: 45.00.
        assertEquals("¥ 45.00", text(main, R.id.tv_money_number));
    }
}
