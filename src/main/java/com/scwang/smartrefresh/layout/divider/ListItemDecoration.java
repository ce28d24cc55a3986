/*
 * Gives every item in a vertical list only a bottom gap, painted in a solid color.
 */
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 竖直列表分割线：每个 item 下方一条纯色间隔
 */
public class ListItemDecoration extends UniversalItemDecoration {

    private Context mContext;
    private int mColor = 0xfff5f5f5;
    private int mHeight;

    public ListItemDecoration(Context context) {
        this.mContext = context;
        // The default gap is 1dp, converted to pixels for the current density.
        mHeight = dip2px(context, 1f);
    }

    public void setDecorationColorRes(int res) {
        mColor = ContextCompat.getColor(mContext, res);
    }

    public void setDecorationHeightRes(int res) {
        mHeight = (int) mContext.getResources().getDimension(res);
    }

    @Override
    public Decoration getItemOffsets(int position) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.decorationColor = mColor;
        // Left, right, and top stay 0, so ColorDecoration skips those empty areas and paints only
        // the strip below each item.
        decoration.bottom = mHeight;
        return decoration;
    }
}
