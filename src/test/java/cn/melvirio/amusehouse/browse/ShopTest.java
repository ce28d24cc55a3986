/*
 * Base class for the shop tests, built on AppTest. Its helpers drive screens through their
 * widgets: filling the address form, opening goods details and the spec dialog, pressing the
 * keyboard search key, and reading RecyclerView rows. details and specs return only once the
 * screen shows loaded data, so callers can assert right away. row scrolls before it fetches a
 * holder, because only laid-out rows have one.
 */
package cn.melvirio.amusehouse.browse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.amusehouse.AppTest;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.fifth.activity.AddMyAddressActivity;
import cn.melvirio.amusehouse.ui.first.activity.GoodsDetailsActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 浏览与购物的测试基类: 地址、商品详情与规格对话框、搜索, 列表逐行取文字 */
public abstract class ShopTest extends AppTest {

    /** 依次在省、市、区的对话框里点选 */
    protected void pickRegion(AddMyAddressActivity a, int... items) {
        // Tapping the region field opens the first level. Each index is then clicked in the latest
        // alert dialog, so items go province first, for example 3, 0, 1.
        click(a, R.id.tv_address_region);
        for (int i : items) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            settle();
        }
    }

    /** 填好新地址: 广东省深圳市南山区海边路 8 号 */
    protected AddMyAddressActivity fillAddress(AddMyAddressActivity a, String name) {
        type(a, R.id.et_address_name, name);
        type(a, R.id.et_address_phone, "13911112222");
        // Indexes 4, 1, 2 pick the region named above. AddressTest expects a list row to show that
        // text.
        pickRegion(a, 4, 1, 2);
        type(a, R.id.et_address_info, "海边路 8 号");
        return a;
    }

    /** 商品详情页, 等详情到了 */
    protected GoodsDetailsActivity details(String id) {
        GoodsDetailsActivity d = start(GoodsDetailsActivity.class, new Intent().putExtra("id", id));
        // A non-empty buy button text is taken as the sign that the details response has arrived.
        waitFor(() -> text(d, R.id.tv_buy_goods).length() > 0);
        return d;
    }

    protected Dialog specs(Activity a, int button) {
        return specs(a.findViewById(button));
    }

    /** 点 button 打开商品规格对话框, 等规格到了 */
    protected Dialog specs(View button) {
        button.performClick();
        Dialog d = dialog();
        // Waits for at least one spec tag, so that tag(d, i) can pick by index.
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.tagLayout)).getChildCount() > 0);
        return d;
    }

    /** 对话框里标签列表 (商品规格) 的第 i 个 */
    protected void tag(Dialog d, int i) {
        ((ViewGroup) d.findViewById(R.id.tagLayout)).getChildAt(i).performClick();
        settle();
    }

    /** 软键盘的搜索键 */
    protected void search(Activity a, String key) {
        type(a, R.id.et_search, key);
        ((TextView) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    protected static RecyclerView rv(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** 第 pos 行 (滚到可见处) */
    protected View row(RecyclerView rv, int pos) {
        // A row far down has no holder until it is scrolled to and laid out. later(50) gives that
        // layout time before the lookup.
        rv.scrollToPosition(pos);
        later(50);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. The message
        // then names the position.
        assertNotNull("no row " + pos, h);
        return h.itemView;
    }

    /** 每行的第一段文字 */
    protected List<String> names(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            List<String> t = texts(row(rv, i));
            // A row with no text adds "", so the result keeps one entry for each adapter position.
            l.add(t.isEmpty() ? "" : t.get(0));
        }
        return l;
    }
}
