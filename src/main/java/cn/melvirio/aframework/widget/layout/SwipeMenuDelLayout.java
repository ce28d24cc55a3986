/*
 * A row that slides left to reveal a menu. Child 0 is the content and fills the width. Optional
 * child 1 is the menu and sits just past the right edge until the row is scrolled. Horizontal
 * drags are intercepted from the children and turned into scrollX, clamped to the menu width, and
 * on release the row snaps fully open or fully shut.
 */
package cn.melvirio.aframework.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单：第一个子View为内容，第二个为菜单，左滑露出菜单
 */
public class SwipeMenuDelLayout extends ViewGroup {

    /**
     * The platform's minimum movement, in pixels, before a move counts as a drag rather than a
     * tap.
     */
    private int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * The scroll offset when the finger went down, so that a drag which starts on an already open
     * menu continues from there.
     */
    private int mDownScrollX;

    public SwipeMenuDelLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuDelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one child is required, because child 0 is read without a check.
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu is measured with an unconstrained width, so it can be as wide as it needs,
            // and exactly as tall as the content so that both rows line up.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        getChildAt(0).layout(0, 0, width, getMeasuredHeight());
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // Placed from x = width onward, the menu is off screen at scrollX 0 and fully shown at
            // scrollX = menu width.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    private int getMenuWidth() {
        // With no menu child this returns 0, which clamps every scroll to 0 and keeps the row from
        // opening.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownScrollX = getScrollX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is recorded here because the intercept method sees it even when a child
                // later consumes the gesture.
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Takes over only a horizontal drag: more than the touch slop, and more horizontal
                // than vertical. Vertical scrolling therefore stays with the parent list.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    // Keeps the parent from taking the gesture back while the row is being
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Also records DOWN here for the case where no child consumed it and it arrives
                // directly.
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A left drag gives a positive offset. With mDownScrollX 0, DOWN at x=300 and MOVE
                // at x=150, x is 150, which is then clamped to the range from 0 to the menu width.
                int x = mDownScrollX + (int) (mDownX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to whichever end is nearer. With a menu 200 wide, a scrollX of 120 opens
                // to 200 and a scrollX of 80 closes to 0.
                scrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0, 0);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
