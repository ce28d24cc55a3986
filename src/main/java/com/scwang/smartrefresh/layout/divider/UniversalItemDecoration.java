/*
 * Base item decoration in which a subclass maps an adapter position to a Decoration. That
 * Decoration both sets the item's offsets in getItemOffsets and paints the offset area in onDraw,
 * so spacing and color always stay in step. A null Decoration means no offsets and no drawing.
 */
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 万能分割线：子类按 adapter 位置给出每个 item 四周的间距（Decoration），间距区域由 Decoration 绘制
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One Paint is shared by all drawing, and each ColorDecoration sets its color on it just
     * before drawing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Returning null leaves outRect as RecyclerView passed it in.
        Decoration decoration = getItemOffsets(parent.getChildAdapterPosition(view));
        if (decoration != null) {
            outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Views being removed have no adapter position, so they are skipped instead of being
            // passed to the subclass.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Decoration decoration = getItemOffsets(position);
            if (decoration == null) {
                continue;
            }
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            // 左、右、上、下四块间距区域
            decoration.drawItemOffsets(mPaint, c, l - decoration.left, t - decoration.top, l, b + decoration.bottom);
            decoration.drawItemOffsets(mPaint, c, r, t - decoration.top, r + decoration.right, b + decoration.bottom);
            decoration.drawItemOffsets(mPaint, c, l, t - decoration.top, r, t);
            decoration.drawItemOffsets(mPaint, c, l, b, r, b + decoration.bottom);
        }
    }

    /**
     * @param position item 在 adapter 中的位置（含头部）
     */
    public abstract Decoration getItemOffsets(int position);

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 4dp at density 2.75 gives 11.0 + 0.5, which
        // truncates to 11.
        return (int) (dpValue * scale + 0.5f);
    }

    public abstract static class Decoration {
        /**
         * Offsets in pixels on each side of the item.
         */
        public int left, right, top, bottom;

        public abstract void drawItemOffsets(Paint paint, Canvas c, int left, int top, int right, int bottom);
    }

    /**
     * 纯色间距
     */
    public static class ColorDecoration extends Decoration {
        public int decorationColor;

        @Override
        public void drawItemOffsets(Paint paint, Canvas c, int left, int top, int right, int bottom) {
            // A side with a zero offset gives an empty rectangle, which is not drawn.
            if (right > left && bottom > top) {
                paint.setColor(decorationColor);
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
