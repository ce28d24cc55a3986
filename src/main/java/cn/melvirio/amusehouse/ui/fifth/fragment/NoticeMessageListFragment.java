/*
 * Shows a paged, vertically scrolling list of system notices by filling in the hooks that
 * BaseRecyclerFragment declares. It supplies a linear layout manager, a NoticeMessageListAdapter
 * over the inherited dataList, and the notice-list endpoint. The request parameters carry the user
 * token, user id, current page index and a page size of 10. Responses that pass API.filterJson are
 * parsed into NoticeMessageList items, and any other response yields null.
 */
package cn.melvirio.amusehouse.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.NoticeMessageListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.NoticeMessageList;
import cn.melvirio.amusehouse.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class NoticeMessageListFragment extends BaseRecyclerFragment<NoticeMessageList> {


    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<NoticeMessageList, BaseViewHolder> initAdapter() {
        return new NoticeMessageListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "https://api.amuse.example/f/ywgSysNotice/noticeList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        // pageindex is inherited from the base class, so each load sends whichever page that field
        // currently holds. Numbers go in as strings because the parameter map only holds strings.
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public void setRefreshView() {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }

    @Override
    public List<NoticeMessageList> filterResponse(String response) {
        return API.filterJson(response) ? API.parseJson(response, NoticeMessageList.class) : null;
    }
}
