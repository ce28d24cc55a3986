/*
 * Loads a goods item's evaluation list page by page into a vertical RecyclerView. The fragment
 * gives the base recycler fragment a linear layout, a GoodsTalkListAdapter over the shared
 * dataList, the endpoint URL and per-page parameters. It turns each response into a GoodsTalkList
 * list, or null. The goods id is restored from arguments in onCreate, so setParams depends on
 * onCreate having run first.
 */
package cn.melvirio.amusehouse.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.amusehouse.adapter.GoodsTalkListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.GoodsTalkList;
import cn.melvirio.amusehouse.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class GoodsTalkListFragment extends BaseRecyclerFragment<GoodsTalkList> {
    /**
     * The goods id, sent as the "id" parameter; it stays null when the no-argument constructor is
     * used and no arguments are set.
     */
    private String goods_id;

    public GoodsTalkListFragment() {
    }

    public GoodsTalkListFragment(String goods_id) {
        this.goods_id = goods_id;
        // 参数也存入arguments，系统重建Fragment时在onCreate里取回
        Bundle args = new Bundle();
        args.putString("goods_id", goods_id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goods_id = getArguments().getString("goods_id");
        }
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<GoodsTalkList, BaseViewHolder> initAdapter() {
        // The adapter wraps the base class's dataList, so items added there appear in the list; 0
        // and 2 are passed through as they stand.
        return new GoodsTalkListAdapter(0, dataList, 2);
    }

    @Override
    public String setUrl() {
        return "https://api.shop.example/f/ywgGoods/evaluateList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> userTokenMap = API.getUserTokenMap();
        userTokenMap.put("id", goods_id);
        // The base class's pageindex is sent as text, so page 3 becomes "3"; each page asks for 15
        // items.
        userTokenMap.put("pageNo", pageindex + "");
        userTokenMap.put("pageSize", "15");
        return userTokenMap;
    }

    @Override
    public List<GoodsTalkList> filterResponse(String response) {
        // Null when API.filterJson rejects the response, otherwise the parsed list.
        return API.filterJson(response) ? API.parseJson(response, GoodsTalkList.class) : null;
    }

}
