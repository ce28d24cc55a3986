// Stand-in for gdutxiaoxu/MarqueeView 0.1.x: com.xj.marqueeview.MarqueeView, a vertical flipper over a CommonAdapter's
// items: one item shown at a time, the next one flipped in every few seconds with the in/out animations.
package com.xj.marqueeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.xj.marqueeview.base.CommonAdapter;

public class MarqueeView extends FrameLayout {

    private static final int INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CommonAdapter<?> adapter;
    private Animation inAnimation, outAnimation;
    private IFlipListener flipListener;
    private int current;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            int count = getChildCount();
            if (count > 1) {
                View out = getChildAt(current);
                current = (current + 1) % count;
                View in = getChildAt(current);
                if (flipListener != null) {
                    flipListener.onFilpStart(current, in);
                }
                if (outAnimation != null) {
                    out.startAnimation(outAnimation);
                }
                out.setVisibility(GONE);
                in.setVisibility(VISIBLE);
                if (inAnimation != null) {
                    in.startAnimation(inAnimation);
                }
                if (flipListener != null) {
                    flipListener.onFilpSelect(current, in);
                }
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInAndOutAnimation(Animation inAnimation, Animation outAnimation) {
        this.inAnimation = inAnimation;
        this.outAnimation = outAnimation;
    }

    public void setIFlipListener(IFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    public void setAdapter(CommonAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.setOnDataChanged(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChanged(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
        refresh();
    }

    private void refresh() {
        handler.removeCallbacks(flip);
        removeAllViews();
        current = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View view = adapter.getView(i, this);
            view.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(view);
        }
        handler.postDelayed(flip, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(flip);
        handler.postDelayed(flip, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(flip);
        super.onDetachedFromWindow();
    }

    public interface IFlipListener {
        void onFilpStart(int position, View view);

        void onFilpSelect(int position, View view);
    }
}
