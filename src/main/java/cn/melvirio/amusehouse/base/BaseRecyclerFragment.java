/*
 * Drives a paged list through a PullToRefreshPresenter. initData sends a request whose parameters
 * come from setParams, so a subclass reads pageindex there. Each response calls onSuccessResponse
 * or onFailedResponse, which decrement the in-flight counter. A refresh that arrives while a later
 * page is still pending is postponed until that page returns, and its result is then thrown away.
 * A failed later page rolls pageindex back so the same page is asked for again.
 */
package cn.melvirio.amusehouse.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.amusehouse.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分页列表基类：下拉刷新回到第1页并替换列表，滑到底部加载下一页并追加，返回空页(或参数中没有pageNo)时结束分页
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment<PullToRefreshPresenter> implements IPullToRefreshView {

    protected List<T> dataList = new ArrayList<>();
    protected int pageindex = 1;// 当前页，从1开始
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    protected FrameLayout topLayout, bottomLayout, endLayout;
    protected RelativeLayout rootLayout;
    private SwipeRefreshLayout refreshLayout;
    private int loading;// 未返回的请求数 (刷新可能连发两次)
    /**
     * isEnd blocks loadMore until the next refresh. isPaged is worked out again on each request
     * from whether the params contain "pageNo".
     */
    private boolean isEnd, isPaged;
    private boolean waitingRefresh;// 下一页还没返回时要刷新：等它返回后再刷新，免得它被当作第1页

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_recycler, container, false);
    }

    @Override
    public void initView(View view) {
        // initView runs on every view creation, so paging starts over at page 1 each time.
        pageindex = 1;
        rootLayout = (RelativeLayout) view.findViewById(R.id.base_root);
        topLayout = (FrameLayout) view.findViewById(R.id.base_top);
        bottomLayout = (FrameLayout) view.findViewById(R.id.base_bottom);
        endLayout = (FrameLayout) view.findViewById(R.id.base_end);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.base_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.base_recycler);
        setRefreshView();
        // Turning this off removes only the pull gesture. refresh() can still be called from code.
        refreshLayout.setEnabled(setRefreshMode());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.setLayoutManager(initLayoutManager());
        // The adapter is created before the header hooks, so initHeaderView(adapter) receives it,
        // and it is attached to the list only after headers and footers are added.
        adapter = initAdapter();
        RecyclerView.ItemDecoration decor = initItemDecoration();
        if (decor != null) {
            recyclerView.addItemDecoration(decor);
        }
        initTopView();
        initHeaderView();
        initHeaderView(adapter);
        initBottomView();
        initEndView();
        recyclerView.setAdapter(adapter);
        // 最后一项可见时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, trigger
                // paging. The adapter's item count may include header and footer items.
                if (lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new PullToRefreshVolleyPresenter();
    }

    @Override
    public void initData() {
        Map<String, String> params = setParams();
        isPaged = params != null && params.containsKey("pageNo");
        // Incremented before the request so that the decrement in either response callback
        // balances it.
        loading++;
        mPresenter.getData(setUrl(), params);
    }

    /**
     * 刷新：回到第1页
     */
    public void refresh() {
        // Postponed only while a page after the first is pending. Otherwise pageindex would
        // already be 1 when page 3 returned, and page 3 would replace the list as if it were page
        // 1. A pending page-1 request is not postponed, so two may be in flight at once.
        if (loading > 0 && pageindex > 1) {
            waitingRefresh = true;
            return;
        }
        pageindex = 1;
        isEnd = false;
        // Before the first onCreateView there is no presenter, so only the paging state is reset.
        if (mPresenter != null) {
            initData();
        }
    }

    /**
     * 下一页返回时有等着的刷新：丢下这一页，刷新
     */
    private boolean refreshAfterPage() {
        // Example: page 3 is pending and the user pulls to refresh. When page 3 returns, it is
        // discarded here and page 1 is requested instead, so the spinner stays on until that
        // request returns.
        if (waitingRefresh) {
            waitingRefresh = false;
            refresh();
            return true;
        }
        return false;
    }

    private void loadMore() {
        // Only one request at a time, never past the end, and never from an empty list, because an
        // empty first page has nothing to continue.
        if (loading == 0 && !isEnd && !dataList.isEmpty()) {
            // The page number is increased before the request, and onFailedResponse undoes it if
            // the request fails.
            pageindex++;
            initData();
        }
    }

    public void toScrollTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onSuccessResponse(String response) {
        loading--;
        if (refreshAfterPage()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        // A null result from filterResponse is treated the same as an empty page.
        List<T> list = filterResponse(response);
        // Page 1 replaces the list and later pages append to it.
        if (pageindex == 1) {
            dataList.clear();
        }
        if (list != null) {
            dataList.addAll(list);
        }
        // Ends on an empty or null page, or after any unpaged request. For example, a request
        // without "pageNo" that returns 20 items still ends paging.
        isEnd = list == null || list.isEmpty() || !isPaged;
        // The end footer appears only when there is something above it. An empty result leaves it
        // hidden.
        endLayout.setVisibility(isEnd && !dataList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailedResponse(String message) {
        loading--;
        if (refreshAfterPage()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        // If page 3 fails, pageindex goes back to 2, so the next scroll to the bottom asks for
        // page 3 again. A failed page 1 keeps the current list unchanged.
        if (pageindex > 1) {
            pageindex--;
        }
    }

    public abstract RecyclerView.LayoutManager initLayoutManager();

    public abstract BaseQuickAdapter<T, BaseViewHolder> initAdapter();

    public abstract String setUrl();

    /**
     * Must include "pageNo", built from pageindex, for paging to continue past the first response.
     */
    public abstract Map<String, String> setParams();

    public abstract List<T> filterResponse(String response);

    public RecyclerView.ItemDecoration initItemDecoration() {
        return null;
    }

    public void setRefreshView() {
    }

    /**
     * 是否可以下拉刷新
     */
    public boolean setRefreshMode() {
        return true;
    }

    public void initTopView() {
    }

    public void initHeaderView() {
    }

    public void initHeaderView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
    }

    public void initBottomView() {
    }

    public void initEndView() {
    }
}
