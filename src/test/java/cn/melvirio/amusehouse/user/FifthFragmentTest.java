/*
 * Checks the "Mine" tab of the main screen. Logged out, it shows the login placeholder and sends
 * taps to login. After login it loads name, balance, points and favourites, and shows a
 * first-login guide; dismissing the guide is reported to the server. Each header item and menu
 * entry opens its screen with the expected index extra. The service centre shows the server's
 * config and dials or opens QQ after confirmation. openTab() sets main, fifth and tab, which the
 * other helpers read.
 */
package cn.melvirio.amusehouse.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;

import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.order.Screens;
import cn.melvirio.amusehouse.ui.LoginActivity;
import cn.melvirio.amusehouse.ui.fifth.FifthFragment;
import cn.melvirio.amusehouse.ui.fifth.activity.GameOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.GrabOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.MessageActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.ServiceCenterActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.SettingActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.TreeOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserBalanceActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserCollectActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserInfoActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserIntegralActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserInviteActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "我的" 页签: 未登录去登录; 登录后的头像昵称、余额、积分、收藏; 首次登录引导; 各菜单的去处; 客服中心 */
public class FifthFragmentTest extends Screens {

    private MainActivity main;
    private FifthFragment fifth;
    private View tab;

    /**
     * Starts the main screen, switches to the fifth tab and picks that fragment from the added
     * ones. Its root view becomes tab.
     */
    private void openTab() {
        main = start(MainActivity.class);
        click(main, R.id.btn_main_tab5);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FifthFragment) fifth = (FifthFragment) f;
        }
        tab = fifth.getView();
    }

    private String header(int id) {
        // First text found inside the view.
        return texts(tab.findViewById(id)).get(0);
    }

    /** 点一下, 返回被打开的页面 */
    private Intent opened(View v) {
        v.performClick();
        // settle() lets the click finish before the started intent is taken. Taking it clears it,
        // so each check sees only its own screen.
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue("nothing opened", next != null);
        return next;
    }

    private void assertOpens(Class<?> cls, int index, View v) {
        Intent next = opened(v);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // -1 means the intent carried no index extra.
        assertEquals(index, next.getIntExtra("index", -1));
    }

    /** 第 row 组菜单的第 i 个入口 */
    private View menu(int row, int i) {
        View group = item((RecyclerView) tab.findViewById(R.id.rv_order), row);
        // row picks a menu group in rv_order; an i below 0 picks the group's header, otherwise
        // entry i of its inner list.
        return i < 0 ? group.findViewById(R.id.ll_menu) : item((RecyclerView) group.findViewById(R.id.rv_menu), i);
    }

    @Test
    public void loggedOutGoesToLoginThenHeaderAndFirstLoginGuide() {
        openTab();
        assertEquals("登录/注册", header(R.id.tv_user_name));
        assertEquals("0.00", header(R.id.tv_user_balance));
        // Logged out, both the balance header and an order menu entry open login.
        assertOpens(LoginActivity.class, -1, tab.findViewById(R.id.ll_user_balance));
        assertOpens(LoginActivity.class, -1, menu(0, 0));

        // User 1, whom the login below signs in, gets one favourite first, so the count reads 1.
        ok(post("/f/ywgGoodsFavorite/addFavorite", "userId", "1", "goodsId", "3"));
        login("13800000000", "123456"); // 登录页发出登录事件, 本页随之载入资料
        waitFor(() -> "演示用户".equals(header(R.id.tv_user_name)));
        assertEquals("100.00", header(R.id.tv_user_balance));
        assertEquals("200", header(R.id.tv_user_integral));
        assertEquals("1", header(R.id.tv_user_collect));

        // 首次登录: 引导弹窗, 点掉后告知后台, 不再弹出
        waitFor(() -> field(fifth, "window") != null);
        PopupWindow guide = (PopupWindow) field(fifth, "window");
        assertTrue(guide.isShowing());
        guide.getContentView().findViewById(R.id.iv_gueid).performClick();
        settle();
        assertFalse(guide.isShowing());
        // Dismissing the guide tells the server, which raises loginTimes to 2.
        waitFor(() -> "2".equals(row("user", "1").getString("loginTimes")));
    }

    @Test
    public void menusOpenTheirScreens() {
        // Logged in before the tab opens, so header and menus act for that user.
        login("13800000000", "123456");
        openTab();
        int[] head = {R.id.iv_setting, R.id.iv_msg, R.id.iv_user_avatar, R.id.ll_user_balance, R.id.ll_user_integral, R.id.ll_user_collect};
        Class<?>[] heads = {SettingActivity.class, MessageActivity.class, UserInfoActivity.class, UserBalanceActivity.class,
                UserIntegralActivity.class, UserCollectActivity.class};
        for (int i = 0; i < head.length; i++) {
            assertOpens(heads[i], -1, tab.findViewById(head[i]));
        }
        assertOpens(UserOrderListActivity.class, -1, menu(0, -1));
        assertOpens(GameOrderListActivity.class, -1, menu(1, -1));
        Class<?>[] services = {GrabOrderListActivity.class, TreeOrderListActivity.class, UserInviteActivity.class, ServiceCenterActivity.class};
        for (int i = 0; i < 4; i++) {
            // Entries 0–3 of each group pass index i+1: order stages, game stages, then the
            // service screens.
            assertOpens(UserOrderListActivity.class, i + 1, menu(0, i)); // 待付款 … 待评价
            assertOpens(GameOrderListActivity.class, i + 1, menu(1, i)); // 待参与 … 已通关
            assertOpens(services[i], i + 1, menu(2, i));
        }
    }

    @Test
    public void serviceCentreShowsTheShopsConfig() {
        // Only the phone is changed in the config; the QQ number and hours in the check below are
        // read from the seed as it stands.
        server.store.seed.getJSONObject("config").put("phone", "400-600-7788");
        login("13800000000", "123456");
        // Opening the main screen loads the config the service centre reads.
        openTab(); // 首页载入系统配置
        menu(2, 3).performClick();
        ServiceCenterActivity sc = startNext(main, ServiceCenterActivity.class);
        assertTrue(shown(sc).containsAll(java.util.Arrays.asList("400-600-7788", "800012345", "09:00-21:00")));
        click(sc, R.id.rl_service_phone);
        // Calling and QQ each ask for confirmation first.
        confirm();
        // The call intent carries the configured number as a tel: URI.
        assertEquals("tel:400-600-7788", String.valueOf(shadowOf(sc).getNextStartedActivity().getData()));
        click(sc, R.id.rl_service_qq);
        confirm();
        assertTrue(String.valueOf(shadowOf(sc).getNextStartedActivity().getData()).contains("uin=800012345"));
    }
}
