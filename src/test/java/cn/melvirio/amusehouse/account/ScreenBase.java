/*
 * Shared helpers for the account and message tests, on top of AppTest. An Events subscriber is
 * registered on the app's bus before each test and removed after it, so each test sees only its
 * own events. Other helpers fill in an SMS code taken from the server's record, find a list row by
 * its text, reach a MainActivity tab's view, and read what a WebView last loaded.
 */
package cn.melvirio.amusehouse.account;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
import static org.robolectric.Shadows.shadowOf;

/** 账户与消息测试的小工具: 记下总线事件, 验证码, 按文字找行, tab 与网页的内容 */
public abstract class ScreenBase extends AppTest {

    /**
     * A new instance comes with each test object. It is registered in listen and unregistered in
     * stopListening.
     */
    protected final Events events = new Events();

    /** 收下测试关心的总线事件 */
    public static class Events {
        /**
         * Entries are strings such as "LoginEvent1" (class name plus event type). MainEvent and
         * SystemEvent are recorded without a type.
         */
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
    public void stopListening() {
        // Without this, the bus would keep delivering to this test's recorder during later tests.
        BusProvider.getInstance().unregister(events);
    }

    /** 填手机号, 点"获取验证码", 再填后台替身记下的验证码 */
    protected String smsCode(Activity a, String phone, String type) {
        type(a, R.id.et_login_phone, phone);
        click(a, R.id.tv_login_code);
        // Polls until the server has recorded a code for this phone and type, then reads it again
        // to use it.
        waitFor(() -> server.smsCode(phone, type) != null);
        String code = server.smsCode(phone, type);
        type(a, R.id.et_login_code, code);
        return code;
    }

    /** 列表里显示该文字的那一行 (等它载入) */
    protected View row(Activity a, String text) {
        View screen = a.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains(text));
        // First waits until the text appears anywhere on screen so the list has loaded. Then it
        // searches the first RecyclerView found under the window for the row.
        return row(find(screen, RecyclerView.class), text);
    }

    protected void clickRow(Activity a, String text) {
        row(a, text).performClick();
        // Lets the work posted by the click run before the caller checks the result.
        settle();
    }

    /** MainActivity 的第 i 个 tab (0 起) 的视图 */
    protected static View tab(MainActivity main, int i) {
        // Tab fragments are tagged "tab" plus the index. findFragmentByTag returns null for a tab
        // not yet added, so call this only after that tab has been shown.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + i).getView();
    }

    /** WebViewActivity 最后载入 WebView 的内容 */
    protected static String page(Activity a) {
        WebView w = find(a.getWindow().getDecorView(), WebView.class);
        assertNotNull(w);
        // Returns null when the WebView has had no loadDataWithBaseURL call; otherwise it returns
        // the data of the last one.
        return shadowOf(w).getLastLoadDataWithBaseURL() == null ? null : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }
}
