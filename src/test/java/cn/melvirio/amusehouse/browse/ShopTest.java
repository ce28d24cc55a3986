package cn.melvirio.amusehouse.browse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

    /** 由 from 启动的下一个页面 */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", i);
        org.junit.Assert.assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    /** child 结束后把它的结果交回 from (startActivityForResult 的回传) */
    protected void back(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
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

    protected String demo() {
        return login("13800000000", "123456");
    }

    /** 软键盘的搜索键 */
    protected void search(Activity a, String key) {
        type(a, R.id.et_search, key);
        ((TextView) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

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

    /** 对话框里标签列表 (如商品规格) 的第 i 个 */
    protected void tag(Dialog d, int i) {
        ((android.view.ViewGroup) d.findViewById(R.id.tagLayout)).getChildAt(i).performClick();
        settle();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 提示框的"确定" */
    protected void confirm() {
        dialog().findViewById(R.id.af_tv_hint_confirm).performClick();
        settle();
    }
}
