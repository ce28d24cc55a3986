/*
 * Lists the signed-in user's saved addresses and, in picking mode, hands a tapped address back to
 * the hosting activity. It fills the recycler base class's hooks: layout manager, adapter, request
 * target, parameters, and a parser. The parameters are the user token map plus userId, and the
 * parser yields null when API.filterJson rejects the response. Both the edit icon on a row and the
 * bottom "新建地址" bar open AddMyAddressActivity with request code 1. When that screen returns
 * RESULT_OK with data, the list is reloaded.
 */
package cn.melvirio.amusehouse.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.MyAddressListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.fifth.activity.AddMyAddressActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

//个人中心 地址管理列表
@SuppressLint("ValidFragment")
public class MyAddressListFragment extends BaseRecyclerFragment<MyAddressList> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The no-argument constructor leaves isReturn false, so tapping a row's address area does
     * nothing.
     */
    public MyAddressListFragment() {
    }

    private boolean isReturn;// 是否要返回值

    public MyAddressListFragment(boolean isReturn) {
        this.isReturn = isReturn;
    }

    @Override
    public void setRefreshView() {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MyAddressList, BaseViewHolder> initAdapter() {
        // The adapter wraps the same dataList that onItemChildClick indexes by position, so a
        // row's position maps directly to its MyAddressList.
        MyAddressListAdapter mAdapter = new MyAddressListAdapter(0, dataList);
        // Registering this fragment routes taps on child views to onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return "https://api.amuse.example/f/ywgAddr/myAddr";
    }

    @Override
    public Map<String, String> setParams() {

        // Starts from the token map and adds only userId, so no paging parameters are sent and one
        // request returns the whole list.
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        return params;
    }

    @Override
    public List<MyAddressList> filterResponse(String response) {
        // A response that fails API.filterJson gives null instead of a list.
        return API.filterJson(response) ? API.parseJson(response, MyAddressList.class) : null;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MyAddressList address = dataList.get(position);
        switch (view.getId()) {
            case R.id.iv_address_edit:
                // Sends the tapped address as the "address" extra; request code 1 is the one
                // onActivityResult checks before reloading.
                startActivityForResult(new Intent(mActivity, AddMyAddressActivity.class).putExtra("address", address), 1);
                break;
            case R.id.ll_address:
                if (isReturn) {
                    // Returns the address under the same "address" key with RESULT_OK and closes
                    // the host, but only in picking mode.
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("address", address));
                    getActivity().finish();
                }
                break;
        }
    }

    private TextView bottomView;

    @Override
    public void initBottomView() {
        // If initBottomView runs again, the earlier bar is removed first, so bottomLayout never
        // holds two of them.
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = new TextView(mActivity);
        bottomView.setTextSize(16);
        bottomView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        bottomView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
        bottomView.setText("新建地址");
        bottomView.setGravity(Gravity.CENTER);
        bottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, AddMyAddressActivity.class), 1);
            }
        });
        // Full width and 48dp high, converted to pixels through AtyUtils.dip2px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(mActivity, 48));
        bottomLayout.addView(bottomView, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without an Intent leaves the list as it is. Only a save from
        // the add/edit screen triggers refresh.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            refresh();
        }
    }
}
