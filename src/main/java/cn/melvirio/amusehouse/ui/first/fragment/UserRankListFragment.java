/*
 * Shows the per-round detail list for one game number, held in first, for game type 1 or 2. setUrl
 * and setParams choose the endpoint and query by type. filterResponse parses UserRanListBean and
 * keeps the first record's typw and list. On page one, when that record has images, it copies each
 * row into a UserRankList and passes the copies to the hosting UserRankListActivity. Constructor
 * values are saved as arguments and read back in onCreate.
 */
package cn.melvirio.amusehouse.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.UserRankListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.UserRanListBean;
import cn.melvirio.amusehouse.bean.UserRankList;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.first.activity.UserRankListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class UserRankListFragment extends BaseRecyclerFragment<UserRanListBean.ListBean> {
    /**
     * 参数
     */
    String id;
    /**
     * Game number, sent as gameNubmer for both types.
     */
    String first;
    /**
     * Passed to the adapter; the four-argument constructor leaves it 0.
     */
    int aStatic;
    int type;
    /**
     * Passed to the adapter as it stands.
     */
    int count;

    /**
     * Set in filterResponse from the first record of each parsed response.
     */
    private String typw;

    public UserRankListFragment() {
    }

    public UserRankListFragment(int count, int type, String id, String first, int aStatic) {
        this.count = count;
        this.type = type;
        this.id = id;
        this.first = first;
        this.aStatic = aStatic;
        // Arguments are built after every field is assigned, so toArguments captures these values.
        setArguments(toArguments());
    }

    public UserRankListFragment(int count, int type, String id, String first) {
        this.count = count;
        this.type = type;
        this.id = id;
        this.first = first;
        // aStatic keeps its default of 0 here and is stored as 0.
        setArguments(toArguments());
    }

    // 参数也存入arguments，系统重建Fragment时在onCreate里取回
    private Bundle toArguments() {
        // These keys must match the ones read in onCreate, or values are lost when the fragment is
        // rebuilt.
        Bundle args = new Bundle();
        args.putInt("count", count);
        args.putInt("type", type);
        args.putString("id", id);
        args.putString("first", first);
        args.putInt("aStatic", aStatic);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            count = getArguments().getInt("count");
            type = getArguments().getInt("type");
            id = getArguments().getString("id");
            first = getArguments().getString("first");
            // Missing int keys read back as 0 and missing string keys as null.
            aStatic = getArguments().getInt("aStatic");
        }
    }

    @Override
    public void setRefreshView() {
        // Gives the list a white background shape in place of a plain color.
        recyclerView.setBackgroundResource(R.drawable.shape_solid_white_5dp);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserRanListBean.ListBean, BaseViewHolder> initAdapter() {
        return new UserRankListAdapter(0, dataList, count, aStatic);
    }

    @Override
    public String setUrl() {
        if (type == 1) {
            return "https://api.shop.example/f/ywgWishTree/gameNumberDetail";
        } else if (type == 2) {
            return "https://api.shop.example/f/ywgSetOrder/gameNumberDetail";
        }
        // Any other type returns null.
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> userTokenMap = API.getUserTokenMap();
        // 根据type 判断使用哪种参数Map集合
        if (type == 1) {
            userTokenMap.put("userId", API.getUserId());
            userTokenMap.put("gameNubmer", first);
        } else if (type == 2) {
            userTokenMap.put("gameNubmer", first);
            userTokenMap.put("goodsId", id);
        }
        // pageNo is the base class's pageindex as text, so page 1 becomes "1"; each page requests
        // 10 rows.
        userTokenMap.put("pageNo", pageindex + "");
        userTokenMap.put("pageSize", "10");
        return userTokenMap;
    }


    @Override
    public List<UserRanListBean.ListBean> filterResponse(String response) {
        if (API.filterJson(response)) {
            List<UserRanListBean> userRanListBeans = API.parseJson(response, UserRanListBean.class);
            // An empty parse result returns null here, before get(0) is reached.
            if (userRanListBeans.size() == 0) {
                return null;
            }
            typw = userRanListBeans.get(0).typw;
            List<UserRanListBean.ListBean> list = userRanListBeans.get(0).list;
            // 返回顶部的数据 并且返回给activity
            if (pageindex == 1) {
                if (userRanListBeans.size() > 0) {
                    UserRanListBean data = userRanListBeans.get(0);
                    // Header rows are built only when the first record has images, and they are
                    // taken from the same list that is returned.
                    if (data.images.size() != 0) {
                        // 顶部的数据
                        ArrayList<UserRankList> lists = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            UserRanListBean.ListBean listBean = list.get(i);
                            UserRankList rankList = new UserRankList();
                            // Each row maps field by field: updateDate to add_time, image to
                            // user_avatar, nickName to user_name and gameSuccessCount to count, so
                            // a page of 10 rows gives 10 header entries.
                            rankList.add_time = listBean.updateDate;
                            rankList.user_avatar = listBean.image;
                            rankList.user_name = listBean.nickName;
                            rankList.count = listBean.gameSuccessCount;
                            lists.add(rankList);
                        }
                        ((UserRankListActivity) getActivity()).setUserRankList(lists);
                    }
                }
            }

            // The list is returned as parsed whether or not the header was sent, even if it is
            // empty.
            return list;
        }
        // Null when API.filterJson rejects the response.
        return null;
    }

}
