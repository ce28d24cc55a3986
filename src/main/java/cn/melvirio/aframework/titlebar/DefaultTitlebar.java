/*
 * Title bar built from a layout and configured through Builder. create makes the bar, then sets
 * the back image, title, menu text and listener on its views. The back button finishes the host
 * Activity, and other registered clicks go to the menu listener.
 */
package cn.melvirio.aframework.titlebar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;

/**
 * 默认标题栏：左边返回（关闭当前Activity），中间标题，右边菜单文字
 */
public class DefaultTitlebar extends BaseTitlebar implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_menu;
    private OnClickMenuListener menuListener;

    public DefaultTitlebar(Context context) {
        super(context);
        // Inflates straight into this FrameLayout, so the lookups below search the bar itself.
        View.inflate(context, R.layout.af_titlebar, this);
        iv_back = (ImageView) findViewById(R.id.af_iv_back);
        tv_title = (TextView) findViewById(R.id.af_tv_title);
        tv_menu = (TextView) findViewById(R.id.af_tv_menu);
        iv_back.setOnClickListener(this);
        tv_menu.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, top padding equals the status bar height so the bar's contents sit
            // below the status bar.
            setPadding(0, AtyUtils.getStatusHeight(context), 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            // Only an Activity context can be finished; any other context makes back do nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (menuListener != null) {
            menuListener.onClickMenu(v);
        }
    }

    public static class Builder {

        private Context context;
        private int backImage;
        private CharSequence title;
        private CharSequence menuText;
        private OnClickMenuListener menuListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBackImage(int backImage) {
            this.backImage = backImage;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMenuText(CharSequence menuText) {
            this.menuText = menuText;
            return this;
        }

        public Builder setMenuListener(OnClickMenuListener menuListener) {
            this.menuListener = menuListener;
            return this;
        }

        public DefaultTitlebar create() {
            DefaultTitlebar titlebar = new DefaultTitlebar(context);
            // 0 means no image was set, leaving the layout's default back view untouched.
            if (backImage != 0) {
                titlebar.iv_back.setImageResource(backImage);
                titlebar.iv_back.setVisibility(VISIBLE);
            }
            titlebar.tv_title.setText(title);
            // Null menu text keeps the menu view as the layout defines it.
            if (menuText != null) {
                titlebar.tv_menu.setText(menuText);
                titlebar.tv_menu.setVisibility(VISIBLE);
            }
            // Set after creation; until then the null check in onClick ignores menu clicks.
            titlebar.menuListener = menuListener;
            return titlebar;
        }
    }
}
