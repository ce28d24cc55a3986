/*
 * Lists the user's saved favorites page by page and lets them select and delete several at once. A
 * top padding view and a bottom bar with select-all and delete buttons are inflated into the base
 * layouts. Selection lives in each item's isSelected flag and in the isSelectedAll field.
 * setSelectedAll pushes the field onto the items and the select-all icon, while onCollectChanged,
 * called through the adapter, recomputes the field from the items. Delete joins the selected ids,
 * asks for confirmation, sends the request, then posts a UserEvent and reloads.
 */
package cn.melvirio.amusehouse.ui.fifth.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.UserCollectListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.UserCollectList;
import cn.melvirio.amusehouse.event.CollectEvent;
import cn.melvirio.amusehouse.event.UserEvent;
import cn.melvirio.amusehouse.listener.OnCollectChangedListener;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.fifth.activity.UserCollectActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

// 个人收藏列表
public class UserCollectListFragment extends BaseRecyclerFragment<UserCollectList> implements View.OnClickListener, OnCollectChangedListener {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * available.
     */
    public UserCollectListFragment() {
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    private View topView;

    @Override
    public void initTopView() {
        // Removing any previously inflated view keeps repeated calls from stacking duplicate
        // padding views in topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.fragment_user_collect_top_padding, null);
        topLayout.addView(topView);
    }

    @Override
    public BaseQuickAdapter<UserCollectList, BaseViewHolder> initAdapter() {
        UserCollectListAdapter mAdapter = new UserCollectListAdapter(0, dataList);
        // Registering this fragment lets the adapter call back onCollectChanged, so the select-all
        // icon can follow the items' flags.
        mAdapter.setOnCollectChangedListener(this);
        return mAdapter;
    }

    @Override
    public void setRefreshView() {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }

    @Override
    public String setUrl() {
        return "https://api.amuse.example/f/ywgGoodsFavorite/myFavorite";
    }

    @Override
    public Map<String, String> setParams() {

        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");

        return params;
    }

    @Override
    public List<UserCollectList> filterResponse(String response) {
        if (API.filterJson(response)) {
            List<UserCollectList> userCollectLists = API.parseJson(response, UserCollectList.class);
            // A non-empty page arriving while select-all is on only turns off the flag and icon
            // (isRefresh false). The new items' flags are left as parsed, so the button stops
            // claiming that everything is selected.
            if (userCollectLists.size() > 0) {
                if (isSelectedAll) {
                    setSelectedAll(false, false);
                }
            }
            return userCollectLists;
        }
        return null;
    }

    private View bottomView;
    private TextView tv_selected_all, tv_delete;

    @Override
    public void initBottomView() {
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.fragment_user_collect_bottom, null);
        // The bar is visible only while the activity's shared isEdited flag is on. Event type -1
        // re-reads that flag later.
        bottomView.setVisibility(UserCollectActivity.isEdited ? View.VISIBLE : View.GONE);
        tv_selected_all = (TextView) bottomView.findViewById(R.id.tv_selected_all);
        tv_selected_all.setOnClickListener(this);
        tv_delete = (TextView) bottomView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        bottomLayout.addView(bottomView);
    }

    @Subscribe
    public void updateCollectEvent(CollectEvent event) {
        // Types 1 and 2 both reload the list. Type -1 only syncs the bottom bar with isEdited,
        // guarded because the bar may not be inflated yet. Any other type is ignored.
        switch (event.type) {
            case 1:// 添加收藏，刷新数据
                refresh();
                break;
            case 2:// 删除收藏，刷新数据
                refresh();
                break;
            case -1:
                if (bottomView != null) {
                    bottomView.setVisibility(UserCollectActivity.isEdited ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // With no items there is nothing to select or delete, so both buttons do nothing.
        if (dataList.size() == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_selected_all:
                setSelectedAll(!isSelectedAll, true);
                break;
            case R.id.tv_delete:
                final String ids = getDeleteIds();
                // An empty id string means nothing is selected, which gets a toast instead of a
                // request.
                if (TextUtils.isEmpty(ids)) {
                    AtyUtils.showShort(mActivity, "请选择要删除的收藏", false);
                } else {
                    deleteCollection(ids);
                }
                break;
        }
    }

    /**
     * Gathers the selected items, then joins their ids with commas and trims the trailing comma.
     * Selected ids 3 and 7 give "3,7", and no selection gives an empty string.
     */
    public String getDeleteIds() {
        String ids = "";
        List<UserCollectList> datas = new ArrayList<UserCollectList>();
        for (int i = 0; i < dataList.size(); i++) {
            UserCollectList data = dataList.get(i);
            if (data.isSelected) {
                datas.add(data);
            }
        }
        if (datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                ids += datas.get(i).id + ",";
            }
            if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
        }
        return ids;
    }

    private boolean isSelectedAll;

    private void deleteCollection(final String ids) {
        new DefaultHintDialog(mActivity).showHintDialog2("确定删除所选收藏？", new ConfirmHintDialogListener() {

            @Override
            public void clickConfirmButton() {
                // The Volley listeners report through IBaseView, so mActivity must implement it or
                // the cast throws ClassCastException on confirm.
                IBaseView mView = (IBaseView) mActivity;
                Map<String, String> map = API.getUserTokenMap();
                map.put("ids", ids);
                ZmStringRequest request = new ZmStringRequest("https://api.amuse.example/f/ywgGoodsFavorite/myFavoriteDel", map, new VolleySuccessListener(mView) {

                    @Override
                    public void onSuccessResponse(String response) {
                        JSON.parseObject(response).getString("message");
                        // After success, a UserEvent of type 2 goes to other subscribers, and the
                        // list reloads so the deleted items disappear.
                        BusProvider.getInstance().post(new UserEvent(2));
                        refresh();
                    }
                }, new VolleyErrorListener(mView, "删除收藏", "删除收藏失败，请稍后再试！"));
                ZmVolley.request(request);
            }
        });
    }

    /**
     * isRefresh true also copies the flag to every loaded item and redraws the adapter. False is
     * used when only the icon must follow the items, as from onCollectChanged and filterResponse.
     */
    public void setSelectedAll(boolean isSelectedAll, boolean isRefresh) {
        this.isSelectedAll = isSelectedAll;
        if (tv_selected_all != null) {
            tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(isSelectedAll ? R.drawable.ic_selected : R.drawable.ic_normal, 0, 0, 0);
        }
        if (isRefresh) {
            for (int i = 0; i < dataList.size(); i++) {
                UserCollectList data = dataList.get(i);
                data.isSelected = isSelectedAll;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCollectChanged() {
        // Select-all turns on only when every loaded item is selected, and the loop stops at the
        // first unselected one. An empty list leaves isAll true.
        boolean isAll = true;
        for (int i = 0; i < dataList.size(); i++) {
            UserCollectList data = dataList.get(i);
            if (!data.isSelected) {
                isAll = false;
                break;
            }
        }
        setSelectedAll(isAll, false);
    }
}
