/*
 * Lists wish-tree orders, optionally filtered by status, and lets a row's pay action open the host
 * activity's payment dialog. type chooses the filter: 0 sends no status, and any other value is
 * sent as wishStatus. type is also stored in the arguments, so onCreate reads it back when the
 * system rebuilds the fragment through the empty constructor. The list reloads on every onResume
 * and on each UserOrderEvent. The pay callback casts the host to TreeOrderListActivity.
 */
package cn.melvirio.amusehouse.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.amusehouse.adapter.TreeOrderListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.TreeOrderList;
import cn.melvirio.amusehouse.event.UserOrderEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.fifth.activity.TreeOrderListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

//许愿树订单列表
@SuppressLint("ValidFragment")
public class TreeOrderListFragment extends BaseRecyclerFragment<TreeOrderList> {

    private TreeOrderListAdapter treeOrderListAdapter;
    int type;

    /**
     * Used when the system rebuilds the fragment; type is then restored from the arguments in
     * onCreate.
     */
    public TreeOrderListFragment() {
    }

    public TreeOrderListFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);// 重建时 (转屏等) 由系统用空构造方法建出, 从参数里取回 type
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the field with the argument value, so the arguments, not the constructor
        // field, decide the filter.
        type = getArguments().getInt("type");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<TreeOrderList, BaseViewHolder> initAdapter() {
        // Kept in a field because initData attaches the pay callback to it, so the adapter must be
        // built before initData runs.
        treeOrderListAdapter = new TreeOrderListAdapter(0, dataList);

        return treeOrderListAdapter;
    }

    @Override
    public void onResume() {
        // Reloads before super.onResume on every return to this screen, not just the first
        // display.
        setType();
        super.onResume();
    }

    public void setType() {
        refresh();
    }

    @Override
    public void initData() {
        super.initData();

        // The callback first stores the order id on the activity, then opens its pay dialog with
        // the price. Double.valueOf turns "12.5" into 12.5 and throws NumberFormatException on a
        // non-numeric string.
        treeOrderListAdapter.setOnClickList(new TreeOrderListAdapter.OnClickList() {
            @Override
            public void OnClick(String id, String price) {

                ((TreeOrderListActivity) getActivity()).setWishId(id);
                ((TreeOrderListActivity) getActivity()).dialogPay.showPayTypeDialog(true, Double.valueOf(price));

            }
        });

    }

    @Override
    public String setUrl() {
        return "https://api.amuse.example/f/ywgWishTree/wishOrderList";
    }

    @Override
    public Map<String, String> setParams() {

        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());

        // For type 2, wishStatus is "2"; for type 0, the key is left out and all statuses are
        // returned.
        if (type != 0) {
            params.put("wishStatus", type + "");
        }

        params.put("pageNo", pageindex + "");

        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<TreeOrderList> filterResponse(String response) {
        // Yields null when API.filterJson rejects the response.
        return API.filterJson(response) ? API.parseJson(response, TreeOrderList.class) : null;
    }


    /**
     * Any posted UserOrderEvent reloads this tab's list, whichever status it filters on.
     */
    @Subscribe
    public void updateUserOrderEvent(UserOrderEvent event) {
        refresh();
    }
}
