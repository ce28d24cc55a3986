package cn.melvirio.amusehouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 启动命令 (mvn -B test -Dtest=Launcher), 代替手机: 起后台替身 (AppTest), 从桌面图标的 Intent 启动 App,
 * 等首页的请求回来, 把首页显示的文字逐行打印出来. 类名不以 Test 结尾, 平常的 mvn test 不跑它.
 */
public class Launcher extends AppTest {

    @Test
    public void start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher entry, the same Intent the home icon sends.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View home = start(cls, launch).findViewById(android.R.id.content);
        // "全部" 在配置和分类两个请求之后才加进分类格子
        waitFor(() -> texts(home).contains("全部"));
        // Extra settle, so responses after the category request also appear in the output.
        settle();
        System.out.println("---- " + launch.getComponent().getShortClassName() + " (" + server.url() + ")");
        for (String text : texts(home)) {
            System.out.println(text);
        }
        System.out.println("----");
    }
}
