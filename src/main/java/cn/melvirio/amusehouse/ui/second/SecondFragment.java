/*
 * Shows goods categories as a vertical list of top-level entries beside a three-column grid of the
 * selected entry's children. initData asks SecondPresenter for the list, and the answer comes back
 * through setGoodsCategoryList, which builds both adapters. The selection is held in the static
 * index, so it outlives any one fragment instance. A tap, or a CategoryEvent of type 1, moves the
 * highlight in the first adapter and swaps the grid's data.
 */
package cn.melvirio.amusehouse.ui.second;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GoodsCategoryChildListAdapter;
import cn.melvirio.amusehouse.adapter.GoodsCategoryListAdapter;
import cn.melvirio.amusehouse.base.BaseFragment;
import cn.melvirio.amusehouse.bean.GoodsCategoryList;
import cn.melvirio.amusehouse.event.CategoryEvent;
import cn.melvirio.amusehouse.presenter.SecondPresenter;
import cn.melvirio.amusehouse.ui.first.activity.SearchActivity;
import cn.melvirio.amusehouse.view.SecondView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.otto.Subscribe;

import java.util.List;

public class SecondFragment extends BaseFragment<SecondPresenter> implements SecondView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Static, and handed to the first adapter on each rebuild along with index. No code in this
     * class assigns it.
     */
    public static String id;
    /**
     * Position of the selected category in dataList. Being public and static, it can be set
     * elsewhere before a type 1 CategoryEvent to switch category.
     */
    public static int index = 0;

    private TextView tv_search;
    private RecyclerView rv_category1, rv_category2;

    private GoodsCategoryListAdapter adapter1;
    private GoodsCategoryChildListAdapter adapter2;
    private List<GoodsCategoryList> dataList;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.fragment_second, null);
        return view;
    }
    @Override
    public void initView(View view) {
        AtyUtils.setPaddingTop(mActivity, view.findViewById(R.id.ll_search));
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SearchActivity.class));
            }
        });
        rv_category1 = (RecyclerView) view.findViewById(R.id.rv_category1);
        rv_category1.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_category2 = (RecyclerView) view.findViewById(R.id.rv_category2);
        rv_category2.setLayoutManager(new GridLayoutManager(mActivity, 3));
    }
    @Override
    public SecondPresenter initPresenter() {
        return new SecondPresenter();
    }
    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }
    @Override
    public void initData() {
        mPresenter.getGoodsCategoryList();
    }
    @Override
    public void setGoodsCategoryList(List<GoodsCategoryList> datas) {
        dataList = datas;
        if (dataList != null && dataList.size() > 0) {
            // A saved index past the end of a shorter list falls back to 0: index 7 with 5
            // categories selects the first. A null or empty list leaves the adapters and views as
            // they were.
            if (index >= dataList.size()) {
                index = 0;
            }
            adapter1 = new GoodsCategoryListAdapter(R.layout.item_goods_category_list2, dataList, index, id);
            adapter1.setOnItemClickListener(this);
            rv_category1.setAdapter(adapter1);
            // The grid starts with the children of the selected category, matching the highlight
            // passed to adapter1.
            adapter2 = new GoodsCategoryChildListAdapter(0, dataList.get(index).childs);
            rv_category2.setAdapter(adapter2);
        }
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Calls the handler directly instead of posting to the bus, so only this fragment is
        // updated.
        index = position;
        updateCategoryEvent(new CategoryEvent(1));
    }
    @Subscribe
    public void updateCategoryEvent(CategoryEvent event) {
        // Other event types are ignored. The null checks skip the update until a non-empty list
        // has arrived, since the adapters are only created then.
        if (event.type == 1) {
            if (adapter1 != null) {
                // setIndex gets an empty string here, where the first build passed id.
                adapter1.setIndex(index, "");
            }
            if (adapter2 != null) {
                adapter2.setNewData(dataList.get(index).childs);
            }
        }
    }

}
