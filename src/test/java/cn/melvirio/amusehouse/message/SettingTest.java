/*
 * Exercises the settings screen and WebViewActivity with content and config from the seeded
 * backend. settingsFromUserTab reaches settings through the fifth tab of MainActivity, because the
 * home screen loads the system config that the about page reads. webPage opens the next
 * WebViewActivity and checks its HTML. The version test edits server.store.seed config between
 * launches, so each newly started MainActivity or SettingActivity sees the changed version.
 */
package cn.melvirio.amusehouse.message;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.account.ScreenBase;
import cn.melvirio.amusehouse.ui.WebViewActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.AboutUsActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.FeedBackActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.HelpCenterActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置: 帮助中心、用户协议、关于我们、意见反馈、清除缓存、检查版本; WebViewActivity 各类型的内容 */
public class SettingTest extends ScreenBase {

    private SettingActivity settingsFromUserTab() {
        login("13933330001", "abc123");
        MainActivity main = start(MainActivity.class); // 首页载入系统配置 (Constant.aboutUsData)
        click(main, R.id.btn_main_tab5);
        // Tab index 4 is the fragment behind btn_main_tab5, and its settings icon opens
        // SettingActivity.
        click(tab(main, 4), R.id.iv_setting);
        return startNext(main, SettingActivity.class);
    }

    private WebViewActivity webPage(SettingActivity from, String... parts) {
        WebViewActivity web = startNext(from, WebViewActivity.class);
        // page stays null until the WebView has content, so the test waits before checking.
        waitFor(() -> page(web) != null);
        for (String p : parts) {
            assertTrue(page(web), page(web).contains(p));
        }
        return web;
    }

    @Test
    public void helpAgreementAboutAndFeedback() {
        SettingActivity setting = settingsFromUserTab();
        click(setting, R.id.tv_help_center);
        HelpCenterActivity help = startNext(setting, HelpCenterActivity.class);
        // 如何提现？ only has to be listed; the test opens 如何充值？ and checks its answer.
        row(help, "如何提现？");
        clickRow(help, "如何充值？");
        WebViewActivity web = startNext(help, WebViewActivity.class);
        assertTrue(page(web).contains("<p>我的 → 余额 → 充值。</p>"));

        click(setting, R.id.tv_user_agreement);
        webPage(setting, "<p>欢迎使用趣玩屋。注册即表示您同意本协议。</p>");

        click(setting, R.id.tv_about_us);
        AboutUsActivity about = startNext(setting, AboutUsActivity.class);
        // The phone, QQ and service hours come from the system config that the home screen loaded.
        assertEquals("客服电话：400-800-1234", text(about, R.id.tv_service_phone));
        assertEquals("客服QQ：800012345", text(about, R.id.tv_service_qq));
        assertEquals("服务时间：09:00-21:00", text(about, R.id.tv_service_time));

        click(setting, R.id.tv_feed_back);
        FeedBackActivity fb = startNext(setting, FeedBackActivity.class);
        // An empty submit only shows a toast and writes nothing to the feedback table.
        click(fb, R.id.tv_feed_back_ok);
        assertEquals("请输入您的意见或建议", toast());
        assertTrue(server.store.table("feedback").isEmpty());
        type(fb, R.id.et_feed_back, "希望多上新品");
        click(fb, R.id.tv_feed_back_ok);
        // A successful submit finishes the screen and then toasts the thanks.
        waitFor(fb::isFinishing);
        assertEquals("您宝贵的意见已经提交，感谢您的反馈我们会做的更好", toast());
        assertEquals("希望多上新品", server.store.table("feedback").values().iterator().next().getString("content"));
    }

    @Test
    public void clearCacheAndVersionCheck() throws IOException {
        // Writing 4096 bytes into the cache dir makes the size shown before clearing non-zero.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        SettingActivity same = start(SettingActivity.class);
        assertFalse("0.0Byte".equals(text(same, R.id.tv_clear_cache)));
        // The first click deletes the file and shows 0.0Byte; the second click, on an empty cache,
        // gives the cleared toast.
        click(same, R.id.tv_clear_cache);
        assertFalse(junk.exists());
        assertEquals("0.0Byte", text(same, R.id.tv_clear_cache));
        click(same, R.id.tv_clear_cache);
        assertEquals("已清除全部缓存!", toast());

        // 服务端版本号与本机相同: 没有新版本
        assertEquals(View.GONE, same.findViewById(R.id.tv_new).getVisibility());
        click(same, R.id.tv_upgrade);
        assertEquals("已经是最新版！", toast());
        MainActivity main = start(MainActivity.class);
        // With equal versions, a fresh MainActivity shows no upgrade dialog.
        assertTrue(dialog() == null || !dialog().isShowing());

        // 服务端版本号更大: 首页和设置页都提示升级, 确认打开下载链接
        server.store.seed.getJSONObject("config").put("androidversion", "2");
        // With androidversion 2 in the seed config, activities started from here on see a newer
        // server version.
        MainActivity main2 = start(MainActivity.class);
        assertTrue(dialog().isShowing());
        clickInDialog(R.id.tv_upgrade_cancel);
        assertFalse(dialog().isShowing());
        // Cancelling starts nothing, so no download is opened.
        assertNull(shadowOf(main2).getNextStartedActivity());
        // 强制更新: 没有取消, 返回键关不掉
        server.store.seed.getJSONObject("config").put("androidisupdate", "1");
        start(MainActivity.class);
        // With androidisupdate 1 the cancel button is hidden and back does not dismiss the dialog.
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_upgrade_cancel).getVisibility());
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
        SettingActivity newer = start(SettingActivity.class);
        assertEquals(View.VISIBLE, newer.findViewById(R.id.tv_new).getVisibility());
        click(newer, R.id.tv_upgrade);
        assertEquals("发现新版本", text(dialog(), R.id.tv_upgrade_title));
        clickInDialog(R.id.tv_upgrade_confirm);
        // Confirming opens the apk link with ACTION_VIEW.
        Intent download = shadowOf(newer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString(), download.getDataString().endsWith("/userfiles/amusehouse.apk"));
    }

    @Test
    public void webViewShowsPassedContent() {
        // Types 2 and 4 both treat the id extra as HTML and wrap it in a div with an 8px side
        // margin.
        for (int type : new int[]{2, 4}) {
            WebViewActivity web = start(WebViewActivity.class, new Intent().putExtra("type", type).putExtra("id", "<p>说明" + type + "</p>"));
            assertTrue(page(web), page(web).contains("<div style=\"margin:0 8px;\"><p>说明" + type + "</p>"));
        }
    }
}
