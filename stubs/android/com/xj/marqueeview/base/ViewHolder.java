// Stand-in for gdutxiaoxu/MarqueeView 0.1.x: com.xj.marqueeview.base.ViewHolder (one marquee item's views).
package com.xj.marqueeview.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }
}
