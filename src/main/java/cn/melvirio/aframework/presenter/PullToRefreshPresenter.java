/*
 * Holds the attached view only when it implements IPullToRefreshView. onDetach clears it, so
 * getData and late callbacks have no view to report to.
 */
package cn.melvirio.aframework.presenter;

import java.util.Map;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.view.IPullToRefreshView;

/**
 * 列表数据：把原始响应交给IPullToRefreshView
 */
public abstract class PullToRefreshPresenter extends BasePresenter {

    protected IPullToRefreshView mIPullToRefreshView;

    @Override
    public void onAttach(IBaseView view) {
        // Any other view type leaves the field unchanged.
        if (view instanceof IPullToRefreshView) {
            mIPullToRefreshView = (IPullToRefreshView) view;
        }
    }

    @Override
    public void onDetach() {
        mIPullToRefreshView = null;
    }

    public abstract void getData(String url, Map<String, String> params);
}
