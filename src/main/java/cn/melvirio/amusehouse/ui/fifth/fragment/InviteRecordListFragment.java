/*
 * Shows the users this user has invited as a paged list in a BaseRecyclerFragment. It supplies the
 * endpoint, the token, user id and paging parameters, and the parser, while the base class handles
 * loading. Unlike the points list it subscribes to no bus events, so it reloads only through the
 * base class.
 */
package cn.melvirio.amusehouse.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.amusehouse.adapter.InviteRecordListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.InviteRecordList;
import cn.melvirio.amusehouse.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 邀请记录
 */
public class InviteRecordListFragment extends BaseRecyclerFragment<InviteRecordList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<InviteRecordList, BaseViewHolder> initAdapter() {
        // The adapter wraps the base's dataList, which the base fills from filterResponse.
        return new InviteRecordListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "https://api.shop.example/f/ywgUser/inviteList";
    }

    @Override
    public Map<String, String> setParams() {
        // Pages are requested as pageNo from the base's pageindex, with a fixed page size of 10.
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<InviteRecordList> filterResponse(String result) {
        // Returns null when filterJson rejects the response, otherwise the parsed InviteRecordList
        // items.
        if (API.filterJson(result)) {
            return API.parseJson(result, InviteRecordList.class);
        }
        return null;
    }
}
