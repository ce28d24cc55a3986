/*
 * Singleton that switches status-bar icons between dark and light by toggling
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the window's decor view. fitLight and fitDark resolve a
 * context to its activity first, while the MIUI and Flyme hooks pass the window straight through
 * to the same method. Devices below API 23 are left unchanged.
 */
package com.welveria.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.welveria.statusbar.helper.ContextHelper;
import com.welveria.statusbar.listener.RomAction;
import com.welveria.statusbar.listener.StatusBar;

/**
 * 状态栏图标深浅色：dark = true 深色图标（浅色背景），false 浅色图标
 */
public class DarkStatusBar implements StatusBar, RomAction {

    /**
     * The constructor is private, so get() is the only way to obtain the instance.
     */
    private static final DarkStatusBar INSTANCE = new DarkStatusBar();

    private DarkStatusBar() {
    }

    public static DarkStatusBar get() {
        return INSTANCE;
    }

    @Override
    public void fitLight(Context context) {
        fit(context, false);
    }

    @Override
    public void fitDark(Context context) {
        fit(context, true);
    }

    private void fit(Context context, boolean dark) {
        Activity activity = ContextHelper.getRealActivity(context);
        // A context with no activity behind it changes nothing.
        if (activity == null) {
            return;
        }
        fitRaw(activity.getWindow(), dark);
    }

    @Override
    public void fitRaw(Window window, boolean dark) {
        // This flag exists only from API 23 (M) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit changes; OR sets it for dark icons, AND with its
            // complement clears it, and every other visibility flag is kept.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** MIUI 6+ 与 Flyme 新版本都遵循 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR，这里直接使用原生方式 */
    @Override
    public void fitMIUI(Window window, boolean dark) {
        fitRaw(window, dark);
    }

    @Override
    public void fitFlyme(Window window, boolean dark) {
        fitRaw(window, dark);
    }
}
