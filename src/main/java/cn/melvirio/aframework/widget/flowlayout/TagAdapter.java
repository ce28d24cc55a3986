/*
 * Supplies the tag views to TagFlowLayout and tells it to rebuild. It keeps a reference to the
 * caller's list, so callers edit that list and then call notifyDataChanged.
 */
package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * TagFlowLayout的适配器，持有调用者的列表（不复制）
 */
public abstract class TagAdapter<T> {

    protected Context context;
    private List<T> mTagDatas;
    /**
     * Set by TagFlowLayout.setAdapter. Package-private so only the layout links itself here.
     */
    TagFlowLayout mTagFlowLayout;

    public TagAdapter(Context context, List<T> datas) {
        this.context = context;
        this.mTagDatas = datas;
    }

    public int getCount() {
        // A null list counts as empty, so the layout adds no tags instead of failing.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Before setAdapter has been called there is no layout to rebuild, so this call does nothing.
     */
    public void notifyDataChanged() {
        if (mTagFlowLayout != null) {
            mTagFlowLayout.changeAdapter();
        }
    }
}
