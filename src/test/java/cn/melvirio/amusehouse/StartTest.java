package cn.melvirio.amusehouse;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.melvirio.amusehouse.ui.fifth.FifthFragment;
import cn.melvirio.amusehouse.ui.first.FirstFragment;
import cn.melvirio.amusehouse.ui.fourth.FourthFragment;
import cn.melvirio.amusehouse.ui.second.SecondFragment;
import cn.melvirio.amusehouse.ui.third.ThirdFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 启动: 从桌面图标的 Intent 起 MainActivity, 五个 tab 都能打开 */
public class StartTest extends AppTest {

    private Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Tab fragments are recognized by a "tab" tag prefix and by not being hidden. Null
            // entries in the fragment list are skipped.
            if (f != null && f.getTag() != null && f.getTag().startsWith("tab") && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void launcherIntentStartsMainWithFiveTabs() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, launcher);
        assertTrue(shown(main) instanceof FirstFragment);
        // tabs[i] pairs with ids[i]. The loop ends on tab 1 to check that returning to an
        // already-created tab shows it again.
        Class<?>[] tabs = {SecondFragment.class, ThirdFragment.class, FourthFragment.class, FifthFragment.class, FirstFragment.class};
        int[] ids = {R.id.btn_main_tab2, R.id.btn_main_tab3, R.id.btn_main_tab4, R.id.btn_main_tab5, R.id.btn_main_tab1};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertTrue(tabs[i].getSimpleName(), tabs[i].isInstance(shown(main)));
        }
    }

    @Test
    public void indexExtraOpensTheCart() {
        // Fixes that "index" 4 opens FourthFragment, the cart.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 4));
        assertTrue(shown(main) instanceof FourthFragment);
    }
}
