/*
 * Per-row cache of child views for ZmAdapter: the holder stores itself as the row's tag and
 * remembers each findViewById result by id in a SparseArray.
 */
package cn.melvirio.aframework.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * ZmAdapter的ViewHolder，缓存findViewById的结果
 */
public class ZmHolder {

    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;

    public ZmHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked; a mismatched target type fails at the caller.
        return (T) view;
    }
}
