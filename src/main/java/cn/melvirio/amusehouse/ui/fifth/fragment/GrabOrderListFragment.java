/*
 * Lists grab orders for the current user page by page, with an optional status filter that is kept
 * in the fragment arguments across recreation. Tapping a row opens AddOrderGrabActivity, passing
 * the item's id, image, name, price and setPrice as extras, under request code 99. The list
 * reloads on every resume and on each ListTheResfshEvent posted on the Otto bus.
 */
package cn.melvirio.amusehouse.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.amusehouse.adapter.GrabOrderListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.GrabOrderList;
import cn.melvirio.amusehouse.event.ListTheResfshEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderGrabActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class GrabOrderListFragment extends BaseRecyclerFragment<GrabOrderList> {
    /**
     * Order status filter, where 0 means no filter.
     */
    int type;
    private GrabOrderListAdapter grabOrderListAdapter;
    public GrabOrderListFragment() {
    }

    public GrabOrderListFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);// 重建时 (转屏等) 由系统用空构造方法建出, 从参数里取回 type
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back from the arguments; if the "type" key is missing, the value is 0 and no filter
        // applies.
        type = getArguments().getInt("type");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public void onResume() {
        // Reloads each time the fragment resumes, for example when the user comes back from
        // AddOrderGrabActivity, and does so before super.onResume runs.
        setType();
        super.onResume();
    }

    public void setType(){
        refresh();
    }

    @Override
    public BaseQuickAdapter<GrabOrderList, BaseViewHolder> initAdapter() {
        grabOrderListAdapter = new GrabOrderListAdapter(0, dataList);
        return grabOrderListAdapter;
    }

    @Override
    public String setUrl() {
        return "https://api.shop.example/f/ywgSetOrder/regouList";
    }

    @Override
    public void initData() {
        super.initData();
        // Uses the adapter stored by initAdapter, so initAdapter must run before initData, or this
        // call throws NullPointerException.
        grabOrderListAdapter.setOnClickListement(new GrabOrderListAdapter.ONCLickListements() {
            @Override
            public void OnClick(GrabOrderList item) {
                // The extra keys differ from the field names: id goes out as goods_id and setPrice
                // as goods_integral. The value 99 is the request code for this launch.
                startActivityForResult(new Intent(mActivity, AddOrderGrabActivity.class)
                                .putExtra("goods_id", item.id)
                                .putExtra("goods_image", item.mainImage)
                                .putExtra("goods_name", item.goodsName)
                                .putExtra("goods_price", item.price)
                                .putExtra("goods_integral", item.setPrice)
                        , 99);
            }
        });
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        // A status of 0 leaves out orderStatus, while type 2, for example, sends orderStatus "2".
        if (type != 0) {
            params.put("orderStatus", type + "");
        }
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<GrabOrderList> filterResponse(String result) {
        // When API.filterJson rejects the response, this returns null rather than an empty list.
        if (API.filterJson(result)) {
            return API.parseJson(result, GrabOrderList.class);
        }
        return null;
    }
    @Subscribe
    public void updateListRefresh(ListTheResfshEvent event) {
        // Nothing from the event is read, so every ListTheResfshEvent reloads this list.
        refresh();
    }
}
