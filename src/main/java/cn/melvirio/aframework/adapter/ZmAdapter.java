/*
 * Base adapter for ListView or GridView rows whose subclasses give a row layout id and fill each
 * row in init. getView inflates a row only when no recycled view is passed in. It wraps the row in
 * a ZmHolder that tags itself onto the view, and recovers that holder from the tag on reuse, so
 * child lookups are cached per row.
 */
package cn.melvirio.aframework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的ListView/GridView适配器
 */
public abstract class ZmAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> itemList;
    protected int layoutId;

    public ZmAdapter(Context mContext, List<T> itemList, int layoutId) {
        this.mContext = mContext;
        this.itemList = itemList;
        this.layoutId = layoutId;
    }

    /**
     * Only swaps the reference; rows refresh after notifyDataSetChanged.
     */
    public void setList(List<T> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZmHolder holder = convertView == null
                ? new ZmHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
                : (ZmHolder) convertView.getTag();
        init(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void init(ZmHolder holder, T t, int position);
}
