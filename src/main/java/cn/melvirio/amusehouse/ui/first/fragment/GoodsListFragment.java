/*
 * Configures a shared base recycler fragment to show goods as a two-column grid. The layout
 * manager, the spacing decoration built around the adapter, the background colour and the response
 * parser each plug into hooks the base class calls, while subclasses supply the request URL and
 * parameters.
 */
package cn.melvirio.amusehouse.ui.first.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GoodsListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.GoodsList;
import cn.melvirio.amusehouse.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;

public abstract class GoodsListFragment extends BaseRecyclerFragment<GoodsList> implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // Gaps between cells use the same light gray that setRefreshView gives the list
        // background, so the spacing blends into the background.
        GridItemDecoration2 decor = new GridItemDecoration2(mActivity, adapter, true);
        decor.setDecorationHeightRes(R.dimen.padding_big);
        decor.setDecorationColorRes(R.color.colorBgLighterGray);
        return decor;
    }

    @Override
    public void setRefreshView() {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }

    @Override
    public BaseQuickAdapter<GoodsList, BaseViewHolder> initAdapter() {
        GoodsListAdapter mAdapter = new GoodsListAdapter(R.layout.item_goods_list, dataList);
        return mAdapter;
    }

    @Override
    public List<GoodsList> filterResponse(String response) {
        // A response that fails the API check yields null rather than an empty list, so nothing is
        // parsed from it.
        return API.filterJson(response) ? API.parseJson(response, GoodsList.class) : null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsList list = dataList.get(position);
    }
}
