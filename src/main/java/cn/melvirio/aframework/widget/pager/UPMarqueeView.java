/*
 * A ViewFlipper that cycles its children every three seconds, using the enter and exit animations
 * from resources, and replaces its whole child set in one call.
 */
package cn.melvirio.aframework.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

import cn.melvirio.amusehouse.R;

/**
 * 仿淘宝头条，向上滚动的轮播
 */
public class UPMarqueeView extends ViewFlipper {

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, R.anim.af_marquee_in);
        setOutAnimation(context, R.anim.af_marquee_out);
    }

    /**
     * Flipping is stopped before the children are swapped and restarted afterwards. The views
     * passed in must not already have a parent, or addView throws.
     */
    public void setViews(List<View> views) {
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        startFlipping();
    }
}
