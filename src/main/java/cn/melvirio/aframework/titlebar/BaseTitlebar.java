/*
 * FrameLayout base for title bars; OnClickMenuListener is the callback a subclass forwards menu
 * clicks to.
 */
package cn.melvirio.aframework.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 标题栏基类，AfActivity把它放在内容的上方
 */
public abstract class BaseTitlebar extends FrameLayout {

    public BaseTitlebar(Context context) {
        super(context);
    }

    public interface OnClickMenuListener {
        void onClickMenu(View v);
    }
}
