/*
 * The callback carries no data, so the receiver must read the selection state from its own source.
 */
package cn.melvirio.amusehouse.listener;

// 收藏选中状态改变
public interface OnCollectChangedListener {

    void onCollectChanged();
}
