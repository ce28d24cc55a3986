/*
 * Supplies a BaseRecyclerFragment with everything it needs to show the help center list. That
 * means a vertical layout, dividers, an adapter over the base's dataList, the endpoint, the
 * request parameters and a response parser.
 */
package cn.melvirio.amusehouse.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.amusehouse.adapter.HelpCenterListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.HelpCenterList;
import cn.melvirio.amusehouse.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 帮助中心
 */
public class HelpCenterListFragment extends BaseRecyclerFragment<HelpCenterList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<HelpCenterList, BaseViewHolder> initAdapter() {
        // The adapter wraps the base class's dataList, so it shows whatever the base puts in that
        // list.
        return new HelpCenterListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "https://api.shop.example/f/ywgSysDealRule/getSysDealRule";
    }

    @Override
    public Map<String, String> setParams() {
        // Sends the user token map plus a fixed typeFlag of "3". No page number or size is sent,
        // unlike the record lists.
        Map<String, String> params = API.getUserTokenMap();
        params.put("typeFlag", "3");
        return params;
    }

    @Override
    public List<HelpCenterList> filterResponse(String result) {
        // Returns null when filterJson rejects the response, otherwise the parsed HelpCenterList
        // items.
        if (API.filterJson(result)) {
            return API.parseJson(result, HelpCenterList.class);
        }
        return null;
    }

}
