/*
 * Shows the user's points transactions as a paged list in a BaseRecyclerFragment. The base
 * supplies pageindex and dataList, and this class provides the endpoint, the parameters and the
 * parsing. A UserEvent of type 3 on the bus reloads the list.
 */
package cn.melvirio.amusehouse.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.amusehouse.adapter.IntegralRecordListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.IntegralRecordList;
import cn.melvirio.amusehouse.event.UserEvent;
import cn.melvirio.amusehouse.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 积分交易记录
 */
public class IntegralRecordListFragment extends BaseRecyclerFragment<IntegralRecordList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<IntegralRecordList, BaseViewHolder> initAdapter() {
        // The adapter wraps the base's dataList, so loaded pages appear through the base's updates
        // to that list.
        return new IntegralRecordListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "https://api.shop.example/f/ywgUser/pointList";
    }

    @Override
    public Map<String, String> setParams() {
        // Besides the token and user id, the page number comes from the base's current pageindex,
        // with a fixed page size of 10.
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<IntegralRecordList> filterResponse(String result) {
        // A response that filterJson rejects yields null rather than an empty list.
        if (API.filterJson(result)) {
            return API.parseJson(result, IntegralRecordList.class);
        }
        return null;
    }

    /**
     * Otto calls this only while the fragment is registered with the bus. Every other type is
     * ignored, including the type 2 that WithdrawalBalanceActivity posts.
     */
    @Subscribe
    public void updateUserEvent(UserEvent event) {
        if (event.type == 3) {
            refresh();
        }
    }
}
