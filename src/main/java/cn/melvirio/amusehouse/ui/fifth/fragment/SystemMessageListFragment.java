/*
 * Shows the user's system messages page by page, ten per request. The page number comes from the
 * base class's pageindex. A response that fails API.filterJson yields null instead of a list. The
 * list also reloads whenever a SystemEvent reaches the Otto subscriber.
 */
package cn.melvirio.amusehouse.ui.fifth.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.SystemMessageListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.SystemMessageList;
import cn.melvirio.amusehouse.event.SystemEvent;
import cn.melvirio.amusehouse.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 系统消息
 */
public class SystemMessageListFragment extends BaseRecyclerFragment<SystemMessageList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<SystemMessageList, BaseViewHolder> initAdapter() {
        return new SystemMessageListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {

        return "https://api.amuse.example/f/ywgUser/userMsgList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        // pageindex is turned into a string because every parameter value is a String. For
        // example, page 3 sends "3".
        params.put("pageNo", pageindex + "");
        // The page size is fixed at 10 for every request.
        params.put("pageSize", "10");

        return params;
    }

    @Override
    public void setRefreshView() {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }

    @Override
    public List<SystemMessageList> filterResponse(String response) {
        // Parses only when API.filterJson accepts the response; otherwise null is returned.
        return API.filterJson(response) ? API.parseJson(response, SystemMessageList.class) : null;
    }

    /**
     * Called through Otto for each posted SystemEvent; it reloads from the first page instead of
     * appending.
     */
    @Subscribe
    public void updateSystemEvent(SystemEvent event) {
        refresh();
    }
}
