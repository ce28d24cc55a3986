package cn.melvirio.amusehouse.browse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.melvirio.amusehouse.AppTest;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.fifth.activity.AddMyAddressActivity;
import cn.melvirio.amusehouse.ui.first.activity.GoodsDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 浏览与购物的测试基类: 打开的页面在测试后销毁 (Otto 总线是全局的), 列表逐行取文字 */
public abstract class ShopTest extends AppTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** 起一个页面; 如同真机, 后台的回应在第一帧画出之后才到 (请求在后台替身的 store 锁上等着) */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> c;
        synchronized (server.store) {
            c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            frames();
        }
        settle();
        return c.get();
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    /** from 启动的下一个页面的 Intent, 须是 cls 的 */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** 把 from 启动的下一个页面起起来 */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(cls, started(from, cls));
    }

    /** child 结束后把它的结果交回 from (startActivityForResult 的回传) */
    protected void back(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    protected String demo() {
        return login("13800000000", "123456");
    }

    /** 后台里直接给用户加一个直辖市的收货地址 (第一个即默认), 返回 id */
    protected String address(String uid, String name, String city, String district, String street) {
        return post("/f/ywgAddr/saveAddr", "userId", uid, "shren", name, "shdh", "13922223333", "province", city, "city", city,
                "country", district, "shdz", street).getJSONArray("data").getJSONObject(0).getString("id");
    }

    /** 依次在省、市、区的对话框里点选 */
    protected void pickRegion(AddMyAddressActivity a, int... items) {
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
        pickRegion(a, 4, 1, 2);
        type(a, R.id.et_address_info, "海边路 8 号");
        return a;
    }

    /** 商品详情页, 等详情到了 */
    protected GoodsDetailsActivity details(String id) {
        GoodsDetailsActivity d = open(GoodsDetailsActivity.class, new Intent().putExtra("id", id));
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

    /** 让时钟走一点, 画出下一帧 */
    protected void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        settle();
    }

    protected static RecyclerView rv(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** 第 pos 行 (滚到可见处) */
    protected View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        frames();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, h);
        return h.itemView;
    }

    /** 每行的第一段文字 */
    protected List<String> names(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            List<String> t = texts(row(rv, i));
            l.add(t.isEmpty() ? "" : t.get(0));
        }
        return l;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    /** 提示框的"确定" */
    protected void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.af_tv_hint_confirm) != null) {
                click(shown.get(i), R.id.af_tv_hint_confirm);
                return;
            }
        }
        throw new AssertionError("no hint dialog");
    }
}
