package cn.melvirio.amusehouse.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.amusehouse.AppTest;
import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 首页一类测试的基类: 起 MainActivity (测试后销毁, 免得旧页面留在 Otto 总线上), 找行、看下一个页面 */
public abstract class MainTest extends AppTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** 起 MainActivity, 等首页的轮播、分类 (配置之后才请求)、两排商品和猜你喜欢都回来 */
    protected MainActivity launch() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        controllers.add(c);
        MainActivity main = c.get();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.bannerViewPager)).getAdapter() != null
                && texts(main.findViewById(R.id.rv_category)).contains("全部")
                && ((RecyclerView) main.findViewById(R.id.rv_goods1)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.rv_goods2)).getAdapter() != null
                && list(main).getAdapter().getItemCount() > 1);
        settle();
        return main;
    }

    protected void expectToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    /** 首页的商品列表 (第0行是头部) */
    protected static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.base_recycler);
    }

    /** 列表里显示着 text 的那一行 */
    protected static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    /** 断言 a 接着启动的页面是 cls, 返回它的 Intent */
    protected static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }
}
