/*
 * Base class for home-screen tests. launch starts MainActivity and blocks until the banners, the
 * category grid, both goods rows and the guess list have all arrived by their separate requests.
 * list returns the home goods list that the tests scroll and count.
 */
package cn.melvirio.amusehouse.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.amusehouse.AppTest;
import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;

/** 首页一类测试的基类: 起 MainActivity, 等首页载入 */
public abstract class MainTest extends AppTest {

    /** 起 MainActivity, 等首页的轮播、分类 (配置之后才请求)、两排商品和猜你喜欢都回来 */
    protected MainActivity launch() {
        MainActivity main = start(MainActivity.class);
        // A count above 1 means at least one guess item besides the header at row 0.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.bannerViewPager)).getAdapter() != null
                && texts(main.findViewById(R.id.rv_category)).contains("全部")
                && ((RecyclerView) main.findViewById(R.id.rv_goods1)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.rv_goods2)).getAdapter() != null
                && list(main).getAdapter().getItemCount() > 1);
        // settle lets layout finish, so tests can read child rows right after launch returns.
        settle();
        return main;
    }

    /** 首页的商品列表 (第0行是头部) */
    protected static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.base_recycler);
    }
}
