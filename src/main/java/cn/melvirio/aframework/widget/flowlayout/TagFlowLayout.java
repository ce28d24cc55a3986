/*
 * Lays out one child view per adapter item, rebuilding all children whenever the adapter is set or
 * reports a change. The adapter and layout point at each other, which lets
 * TagAdapter.notifyDataChanged call back into changeAdapter here.
 */
package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;

/**
 * 标签流式布局：每一项由TagAdapter.getView生成
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // The back-link must be set before changeAdapter runs, so later notifyDataChanged calls
        // reach this layout.
        mTagAdapter.mTagFlowLayout = this;
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        // Every child is removed and created again, so views from the previous data set are not
        // reused.
        removeAllViews();
        int margin = AtyUtils.dip2px(getContext(), 5);
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // Only views that arrive without layout params get the default wrap-content size with
            // a margin of AtyUtils.dip2px(5) on all four sides. A view the adapter sized itself
            // keeps its own params.
            if (tagView.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            addView(tagView);
        }
    }
}
