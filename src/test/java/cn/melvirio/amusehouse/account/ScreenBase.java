package cn.melvirio.amusehouse.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import cn.melvirio.amusehouse.AppTest;
import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.event.GoodsCarListEvent;
import cn.melvirio.amusehouse.event.LoginEvent;
import cn.melvirio.amusehouse.event.MainEvent;
import cn.melvirio.amusehouse.event.SystemEvent;
import zm.bus.event.BusProvider;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 账户与消息测试的小工具: 建起的 Activity 在测试结束时销毁 (Otto 总线是全局的), 交回结果, 按文字找行, 记下总线事件 */
public abstract class ScreenBase extends AppTest {

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    protected final Events events = new Events();

    /** 收下测试关心的总线事件 */
    public static class Events {
        public final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(LoginEvent e) {
            got.add("LoginEvent" + e.type);
        }

        @Subscribe
        public void on(GoodsCarListEvent e) {
            got.add("GoodsCarListEvent" + e.type);
        }

        @Subscribe
        public void on(MainEvent e) {
            got.add("MainEvent");
        }

        @Subscribe
        public void on(SystemEvent e) {
            got.add("SystemEvent");
        }
    }

    @Before
    public void listen() {
        JPushInterface.deleteAlias(RuntimeEnvironment.getApplication(), 0); // 推送替身的别名是全局的: 每个测试像一台新手机
        BusProvider.getInstance().register(events);
    }

    @After
    public void destroyAll() {
        BusProvider.getInstance().unregister(events);
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    /** 建起 from 刚启动的 Activity (含 startActivityForResult) */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        ShadowActivity.IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", i);
        assertTrue(i.getComponent().getClassName(), expected.getName().equals(i.getComponent().getClassName()));
        T a = open(expected, i);
        requestCodes.put(a, r.requestCode);
        return a;
    }

    /** 把 child 设下的结果交回启动它的 from (按启动时的 requestCode; 同类页面的 Intent 区分不开) */
    protected void back(Activity from, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(from).callOnActivityResult(requestCodes.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** 再回到这个页面 (onPause → onResume) */
    protected void resume(Activity a) {
        for (ActivityController<? extends Activity> c : opened) {
            if (c.get() == a) {
                c.pause().resume();
            }
        }
        settle();
    }

    /** 填手机号, 点"获取验证码", 再填后台替身记下的验证码 */
    protected String smsCode(Activity a, String phone, String type) {
        type(a, R.id.et_login_phone, phone);
        click(a, R.id.tv_login_code);
        waitFor(() -> server.smsCode(phone, type) != null);
        String code = server.smsCode(phone, type);
        type(a, R.id.et_login_code, code);
        return code;
    }

    protected void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** 最近的对话框里点一个按钮 */
    protected void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", d != null && d.isShowing());
        d.findViewById(id).performClick();
        settle();
    }

    protected static TextView withText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** 列表里显示该文字的那一行 (等它载入) */
    protected View row(Activity a, String text) {
        waitFor(() -> withText(a.getWindow().getDecorView(), text) != null);
        View v = withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    protected void clickRow(Activity a, String text) {
        row(a, text).performClick();
        settle();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** MainActivity 的第 i 个 tab (0 起) 的视图 */
    protected static View tab(MainActivity main, int i) {
        return main.getSupportFragmentManager().findFragmentByTag("tab" + i).getView();
    }

    protected void tap(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** WebViewActivity 最后载入 WebView 的内容 */
    protected static String page(Activity a) {
        WebView w = find(a.getWindow().getDecorView(), WebView.class);
        assertNotNull(w);
        return shadowOf(w).getLastLoadDataWithBaseURL() == null ? null : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    protected static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
