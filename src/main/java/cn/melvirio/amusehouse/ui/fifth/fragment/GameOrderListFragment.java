/*
 * Shows the current user's game orders, optionally filtered by order status, through the
 * BaseRecyclerFragment hooks. The status comes from the constructor and is read back from the
 * fragment arguments in onCreate, so it survives recreation. The list reloads on every onResume
 * and on each ListTheResfshEvent from the Otto bus. Row taps reported by GameOrderListAdapter are
 * passed to the host GameOrderListActivity with the order id and price difference.
 */
package cn.melvirio.amusehouse.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.amusehouse.adapter.GameOrderListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.GameOrderList;
import cn.melvirio.amusehouse.event.ListTheResfshEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.fifth.activity.GameOrderListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class GameOrderListFragment extends BaseRecyclerFragment<GameOrderList> implements GameOrderListAdapter.OnClickitem {
    /**
     * Order status filter, where 0 means no filter.
     */
    int type;
    private GameOrderListAdapter gameOrderListAdapter;
    public GameOrderListFragment() {
    }

    public GameOrderListFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);// 重建时 (转屏等) 由系统用空构造方法建出, 从参数里取回 type
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the field with the stored argument; getInt gives 0, meaning no filter, when the
        // "type" key is absent.
        type = getArguments().getInt("type");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }
    @Override
    public void onResume() {
        // Reloads on every resume, including on return from another screen, and does so before
        // super.onResume runs.
        setType();
        super.onResume();
    }

    @Override
    public BaseQuickAdapter<GameOrderList, BaseViewHolder> initAdapter() {
        // The status is also handed to the adapter, and this fragment registers as its click
        // callback.
        gameOrderListAdapter = new GameOrderListAdapter(0, dataList,type);
        gameOrderListAdapter.setOnClickitem(this);
        return gameOrderListAdapter;
    }

    public void setType(){
        refresh();
    }

    @Override
    public String setUrl() {
        return "https://api.shop.example/f/ywgSetOrder/myGameList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        // A status of 0 leaves out orderStatus so that all orders are requested; type 3, for
        // example, sends orderStatus "3".
        if (type != 0) {
            params.put("orderStatus", type + "");
        }
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<GameOrderList> filterResponse(String result) {
        if (API.filterJson(result)) {
            return API.parseJson(result, GameOrderList.class);
        }
        return null;
    }

    @Override
    public void initData() {
        super.initData();

    }
    @Subscribe
    public void updateListRefresh(ListTheResfshEvent event) {
        refresh();
    }

    public String ids;
    @Override
    public void OnClick(Double difference, String id) {
        // The host must be GameOrderListActivity, because any other host makes this cast throw
        // ClassCastException.
        GameOrderListActivity activity = (GameOrderListActivity) getActivity();
        activity.setId(id,difference);
    }
}
