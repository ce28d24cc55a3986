package cn.melvirio.amusehouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import cn.melvirio.amusehouse.server.BackendServer;
import cn.melvirio.amusehouse.server.Fail;
import cn.melvirio.amusehouse.server.Req;
import cn.melvirio.amusehouse.server.Route;
import cn.melvirio.amusehouse.ui.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类: 每个测试起一个后台替身 (stubs/server), 用 amusehouse.api 把 App 的请求指向它,
 * 并在主线程 Looper 上等 Volley 的回应. 建起的 Activity 在测试结束时销毁 (Otto 总线是全局的, 旧页面不能还收事件).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();

    /**
     * Set before any activity starts, so the app's requests go to this server.
     */
    @Before
    public void startServer() {
        server = BackendServer.start();
        System.setProperty("amusehouse.api", server.url());
    }

    @After
    public void destroyActivitiesThenStopServer() {
        // Teardown runs newest first. Exceptions are swallowed so one failed teardown does not
        // stop the others or leave the server running.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // Stopped only after the pages are gone, so no page is left issuing requests to a dead
        // server.
        server.stop();
    }

    /** 在主线程 Looper 上空转, 直到条件成立 (最多 5 秒) */
    protected void waitFor(Callable<Boolean> condition) {
        long end = SystemClock.uptimeMillis() + 5000;
        // The deadline uses wall-clock time, because idle() does not move the paused looper's
        // clock.
        long realEnd = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > realEnd) {
                    throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                // The sleep gives Volley's network threads time to post their responses onto the
                // main looper.
                Thread.sleep(20);
            } catch (AssertionError e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 让已发出的请求都回来 */
    protected void settle() {
        // Ten rounds of idle plus 30 ms give roughly 300 ms for responses to arrive. A slower
        // answer is not waited for.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让时钟走 ms 毫秒 (画出下一帧, 到时的定时任务) */
    protected void later(long ms) {
        // idleFor moves the looper clock, so delayed messages due within ms run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** 起一个页面; 如同真机, 后台的回应在第一帧画出之后才到 (后台替身在 store 锁里答请求) */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> c;
        // While this lock is held the server cannot answer, so the first frame is drawn before any
        // response lands. The settle after the lock lets the queued answers through.
        synchronized (server.store) {
            c = Robolectric.buildActivity(cls, intent).setup();
            // Recorded so teardown destroys it.
            opened.add(c);
            later(50);
        }
        settle();
        return c.get();
    }

    /** 起页面, 先不显示: 回应在列表第一次绑定之前就到了, 之后才画出 */
    protected <T extends Activity> T startUnseen(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        // visible() is deferred until responses have arrived, so adapters hold data before the
        // first layout.
        c.create().start().resume();
        settle();
        c.visible();
        settle();
        return c.get();
    }

    /**
     * Only activities started through this class are found. Any other activity fails with "not
     * opened".
     */
    private ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : opened) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new AssertionError("not opened");
    }

    /** 系统重建页面 (如转屏), 返回新的页面 */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T a) {
        ActivityController<? extends Activity> c = controller(a);
        // After recreate, c.get() returns the new instance. Entries in requestCodes stay keyed by
        // the old one.
        c.recreate();
        settle();
        return (T) c.get();
    }

    /** 系统销毁已关闭的页面 */
    protected void destroy(Activity a) {
        ActivityController<? extends Activity> c = controller(a);
        // Removed from opened so teardown does not destroy it a second time.
        opened.remove(c);
        c.pause().stop().destroy();
    }

    /** 后台替身压着该路径上 held 的请求 (等待时放开 store 的锁, 别的请求照答), 直到返回的 Runnable 放行 */
    protected Runnable hold(String path, Predicate<Req> held) {
        // The original route is read before it is replaced, so released requests still get the
        // normal answer.
        Route route = AppTest.<Map<String, Route>>field(server, "routes").get(path);
        // An array so the lambda and the release Runnable share one mutable flag.
        boolean[] holding = {true};
        server.route(path, r -> {
            // The handler runs under the store lock, so wait() releases it. The loop rechecks
            // after every notify. Requests that fail held pass straight through.
            while (holding[0] && held.test(r)) {
                try {
                    server.store.wait();
                } catch (InterruptedException e) {
                    throw new Fail("interrupted");
                }
            }
            return route.handle(r);
        });
        // The release takes the lock in order to notify. Afterwards the wrapper stays installed
        // but lets every request through.
        return () -> {
            synchronized (server.store) {
                holding[0] = false;
                server.store.notifyAll();
            }
        };
    }

    /** from 启动的下一个页面的 Intent, 须是 cls 的 */
    protected static Intent started(Activity from, Class<?> cls) {
        // getNextStartedActivity consumes the intent, so each started intent can be checked only
        // once.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** 下一个被启动的 Activity, 由 Robolectric 真正建起来 */
    protected Activity startNext(Activity from) {
        // peek leaves the intent in place, so the overload below can still consume it.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertTrue("no activity was started", next != null);
        return startNext(from, classOf(next));
    }

    /** 建起 from 刚启动的 cls 页面 (含 startActivityForResult, 记下 requestCode) */
    protected <T extends Activity> T startNext(Activity from, Class<T> cls) {
        // The requestCode is read before started() consumes the intent.
        int requestCode = shadowOf(from).peekNextStartedActivityForResult().requestCode;
        T a = start(cls, started(from, cls));
        requestCodes.put(a, requestCode);
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** child 结束后把它设下的结果交回启动它的 from (按启动时的 requestCode; 同类页面的 Intent 区分不开) */
    protected void back(Activity from, Activity child) {
        waitFor(child::isFinishing);
        // child must have come from startNext, or no requestCode is recorded for it.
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

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        press(a.findViewById(id), id);
    }

    protected void click(Dialog d, int id) {
        press(d.findViewById(id), id);
    }

    /** root 里的 id, 须显示着 */
    protected void click(View root, int id) {
        View v = root.findViewById(id);
        // This overload also requires the view to be VISIBLE. The Activity and Dialog overloads
        // only require it to exist.
        assertTrue("no view " + id, v != null && v.getVisibility() == View.VISIBLE);
        press(v, id);
    }

    private void press(View v, int id) {
        assertTrue("no view " + id, v != null);
        v.performClick();
        // Settling after every click lets the requests that the click fired come back.
        settle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** 在显示着的、含有 id 的最近一个对话框里点它 (最近的对话框可能是载入框) */
    protected void clickInDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched newest first, skipping dismissed dialogs and dialogs without the view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                click(shown.get(i), id);
                return;
            }
        }
        throw new AssertionError("no dialog with view " + id);
    }

    /** 提示框的"确定" */
    protected void confirm() {
        clickInDialog(R.id.af_tv_hint_confirm);
    }

    protected String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** 另一台手机经后台替身的短信码注册 */
    protected void register(String phone, String pwd) {
        post("/f/ywgUser/sendSms", "phone", phone, "type", "2");
        // Type "2" is the registration code type. The code is read from the server for this phone.
        post("/f/ywgUser/register", "phone", phone, "pwd", pwd, "code", server.smsCode(phone, "2"));
    }

    /** 注册一个用户, 再从登录页登录 */
    protected String login(String phone, String pwd) {
        register(phone, pwd);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, pwd);
        click(login, R.id.tv_login_ok);
        // The login page finishing marks success. The id is then read from the app's own state.
        waitFor(() -> login.isFinishing());
        return cn.melvirio.amusehouse.net.API.getUserId();
    }

    /** 演示用户 13800000000 登录 (余额 100.00, 200 积分) */
    protected String demo() {
        return login("13800000000", "123456");
    }

    /** 测试自己直接调后台替身 (如同另一台手机或后台管理) */
    protected JSONObject post(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            // kv alternates key and value. Values are URL-encoded and keys are not. An odd count
            // throws.
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            // setDoOutput makes HttpURLConnection send a POST.
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            // The "\\A" delimiter reads the whole response as one token.
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return JSON.parseObject(in.next());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected static JSONObject ok(JSONObject answer) {
        // The server reports success as the string "200". On failure the message shows the full
        // answer.
        assertEquals(answer.toJSONString(), "200", answer.getString("code"));
        return answer;
    }

    /** 成功回应的 data 的第一条 */
    protected static JSONObject data(JSONObject answer) {
        // data must be an array with at least one element.
        return ok(answer).getJSONArray("data").getJSONObject(0);
    }

    /** 后台回应里新建的那条的 id */
    protected static String newId(JSONObject answer) {
        return data(answer).getString("id");
    }

    /** 后台里直接给用户加一个收货地址 (第一个即默认), 返回 id */
    protected String address(String userId, String name, String phone, String province, String city, String district, String street) {
        return newId(post("/f/ywgAddr/saveAddr", "userId", userId, "shren", name, "shdh", phone, "province", province, "city", city,
                "country", district, "shdz", street));
    }

    /** 读私有字段, 含父类的 (owner 为 Class 时读静态字段) */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            // Walks from the runtime class up to Object. The first name match wins, so a subclass
            // field hides a superclass field of the same name.
            for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return (T) f.get(owner instanceof Class ? null : owner);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError("no field " + name);
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    protected static String text(Dialog d, int id) {
        return text(d.findViewById(id));
    }

    /** root 里第一个 cls 类的 View (深度优先) */
    protected static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        // Depth-first, children in index order. Null when nothing matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = find(((ViewGroup) root).getChildAt(i), cls);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** 列表里显示着 text 的那一行 */
    protected static View row(RecyclerView rv, String text) {
        // Only rows currently laid out as children are searched. Scrolled-off rows are not.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    /** 一个 View 树里所有可见的文字 */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden or gone views are skipped together with all their descendants.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are left out.
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
