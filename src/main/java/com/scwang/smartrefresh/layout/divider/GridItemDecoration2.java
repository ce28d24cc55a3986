/*
 * Computes spacing for a two-column grid backed by a BaseQuickAdapter. Empty, header, footer, and
 * loading rows get no offsets. Every other item gets a bottom gap, plus half a gap on the side
 * facing the other column, so adjacent items add up to one full gap. With mMargin set, outer edges
 * and the first row's top also get a full gap.
 */
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 两列网格分割线（同 GridItemDecoration3，头部等固定类型不加间距）
 */
public class GridItemDecoration2 extends UniversalItemDecoration {

    private Context mContext;

    private BaseQuickAdapter mAdapter;
    private int mColor;
    private int mHeight;

    private boolean mMargin;

    public GridItemDecoration2(Context context, BaseQuickAdapter adapter) {
        this(context, adapter, false);
    }

    public GridItemDecoration2(Context context, BaseQuickAdapter adapter, boolean margin) {
        this.mContext = context;
        this.mAdapter = adapter;
        setDecorationMargin(margin);
        setDecorationColor(0xfff5f5f5);
        // Defaults are a light grey color and a 4dp gap, converted to pixels with the screen
        // density.
        setDecorationHeight(4f);
    }

    public void setDecorationMargin(boolean margin) {
        this.mMargin = margin;
    }

    public void setDecorationColorRes(int res) {
        setDecorationColor(ContextCompat.getColor(mContext, res));
    }

    public void setDecorationColor(int color) {
        this.mColor = color;
    }

    public void setDecorationHeightRes(int res) {
        mHeight = (int) mContext.getResources().getDimension(res);
    }

    public void setDecorationHeight(float height) {
        mHeight = dip2px(mContext, height);
    }

    @Override
    public Decoration getItemOffsets(int childPosition) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.decorationColor = mColor;

        int itemType = mAdapter.getItemViewType(childPosition);
        if (isFixedViewType(itemType)) {
            return decoration;
        }
        // The header count is subtracted, so the first real item has index 0 and the columns
        // alternate on even and odd indices.
        final int position = childPosition - mAdapter.getHeaderLayoutCount();
        decoration.bottom = mHeight;
        // Example with mHeight 8 and mMargin true: index 0 gets top 8, left 8, right 4, bottom 8,
        // and index 1 gets top 8, left 4, right 8, bottom 8.
        if (position % 2 == 0) {
            //左边一列
            decoration.top = position == 0 && mMargin ? mHeight : 0;
            decoration.left = mMargin ? mHeight : 0;
            decoration.right = mHeight / 2;
        } else {
            //右边一列
            decoration.top = position == 1 && mMargin ? mHeight : 0;
            decoration.left = mHeight / 2;
            decoration.right = mMargin ? mHeight : 0;
        }
        return decoration;
    }

    private boolean isFixedViewType(int type) {
        // These are BaseQuickAdapter's built-in view types; all other types count as grid items.
        return type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.LOADING_VIEW;
    }
}
