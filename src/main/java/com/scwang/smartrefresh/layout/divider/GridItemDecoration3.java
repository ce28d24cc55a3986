/*
 * Works out the spacing and color around each cell of a three-column grid that is filled by a
 * BaseQuickAdapter. Empty, header, footer and loading rows get no spacing. Every other item is
 * renumbered from zero after the header rows and placed in a column by position % 3. Color and
 * height are held in fields, and each getItemOffsets call reads them.
 */
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridItemDecoration3 extends UniversalItemDecoration {

    private Context mContext;

    private BaseQuickAdapter mAdapter;
    private int mColor;
    private int mHeight;

    private boolean mMargin;

    public GridItemDecoration3(Context context, BaseQuickAdapter adapter) {
        this(context, adapter, false);
    }

    public GridItemDecoration3(Context context, BaseQuickAdapter adapter, boolean margin) {
        this.mContext = context;
        this.mAdapter = adapter;
        // The constructor's defaults are a light grey color and a 4 dip height.
        setDecorationMargin(margin);
        setDecorationColor(0xfff5f5f5);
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
        // getDimension returns pixels as a float, and the cast cuts off any fraction.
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
            decoration.top = 0;
            decoration.bottom = 0;
            decoration.left = 0;
            decoration.right = 0;
        } else {
            // Header rows are counted out. For example, with one header, childPosition 4 gives
            // position 3, which lands in column 0.
            final int position = childPosition - mAdapter.getHeaderLayoutCount();
            boolean firstPosition = position == 0;//第一个元素
            boolean secondPosition = position == 1;//第二个元素
            boolean thirdPosition = position == 2;//第三个元素

            switch (position % 3) {
                //最左边
                case 0:
                    // Only position 0, the first cell of the first row, gets a top gap, and only
                    // when margin is on.
                    decoration.top = firstPosition ? mMargin ? mHeight : 0 : 0;
                    decoration.bottom = mHeight;
                    decoration.left = mMargin ? mHeight : 0;
                    // Inner sides take half the height, so two neighbouring cells add up to one
                    // full gap. With a height of 4 that is 2 + 2, while an odd height such as 5
                    // rounds down to 2 + 2.
                    decoration.right = mHeight / 2;
                    break;
                case 1:
                    decoration.top = secondPosition && mMargin ? mHeight : 0;
                    decoration.bottom = mHeight;
                    decoration.left = mHeight / 2;
                    decoration.right = mHeight / 2;
                    break;
                case 2:
                    decoration.top = thirdPosition ? mMargin ? mHeight : 0 : 0;
                    decoration.bottom = mHeight;
                    decoration.left = mHeight / 2;
                    // The outer right edge mirrors the outer left edge of column 0.
                    decoration.right = mMargin ? mHeight : 0;
                    break;
            }
        }
        return decoration;
    }


    private boolean isFixedViewType(int type) {
        // These adapter-managed rows span the grid, so they get no spacing.
        return type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.LOADING_VIEW;
    }
}
