/*
 * Shows one ranking list for either of two games, chosen by type 1 or 2. setUrl and setParams pick
 * the endpoint and query for that type. filterResponse unwraps the first parsed UserRank into its
 * ListBean rows for the base recycler fragment. On the first page it also passes that first
 * UserRank to the hosting UserRankActivity when it has images, so the host must be that activity.
 * id and type are reloaded from arguments in onCreate.
 */
package cn.melvirio.amusehouse.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.UserRankAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.UserRank;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.first.activity.UserRankActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class UserRankFragment extends BaseRecyclerFragment<UserRank.ListBean> {
    /**
     * Goods id, sent as goodsId only for type 2 and also handed to the adapter.
     */
    public String id;
    /**
     * Selects endpoint and parameters; any value other than 1 or 2 makes setUrl return null.
     */
    public int type;

    public UserRankFragment() {
    }

    public UserRankFragment(String id, int type) {
        this.id = id;
        this.type = type;
        // 参数也存入arguments，系统重建Fragment时在onCreate里取回
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString("id");
            // getInt returns 0 when the key is missing, and 0 matches neither game type.
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void setRefreshView() {
        // 12dp converted to pixels for the screen density and applied to all four sides of the
        // list.
        int padding = AtyUtils.dip2px(mActivity, 12);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationColorRes(R.color.colorBgLighterGray);
        // The divider uses the same lighter gray as the list background, so rows are separated by
        // a gray gap of padding_big height.
        decor.setDecorationHeightRes(R.dimen.padding_big);
        return decor;
    }

    @Override
    public BaseQuickAdapter<UserRank.ListBean, BaseViewHolder> initAdapter() {
        // The adapter receives the same type and id used for the request, along with the base
        // dataList.
        return new UserRankAdapter(0, dataList, type, id);
    }

    @Override
    public String setUrl() {
        if (type == 1) {
            return "https://api.shop.example/f/ywgWishTree/gameTops";
        } else if (type == 2) {
            return "https://api.shop.example/f/ywgSetOrder/gameTops";
        }
        // Any other type yields no URL.
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> userTokenMap = API.getUserTokenMap();
        // 根据type 判断使用哪种参数Map集合
        if (type == 1) {
            // Both types send the current user id; only type 2 adds the goods id.
            userTokenMap.put("userId", API.getUserId());
        } else if (type == 2) {
            userTokenMap.put("userId", API.getUserId());
            userTokenMap.put("goodsId", id);
        }
        // For example, pageindex 2 sends pageNo "2", with 10 rows per page.
        userTokenMap.put("pageNo", pageindex + "");
        userTokenMap.put("pageSize", "10");
        return userTokenMap;
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public List<UserRank.ListBean> filterResponse(String response) {
        if (API.filterJson(response)) {
            List<UserRank> datas = API.parseJson(response, UserRank.class);

            // 还要返回顶部的数据 并且返回给activity
            if (pageindex == 1) {
                // Only on page one, the first record goes to the activity if its images list is
                // non-empty; the getActivity cast requires the host to be a UserRankActivity.
                if (datas.size() > 0) {
                    UserRank data = datas.get(0);
                    if (data.images.size() != 0) {
                        ((UserRankActivity) getActivity()).setUserRank(data);
                    }
                }
            }
            // Returns null when there are no records or the first record's list is empty, so a
            // page with zero rows gives null rather than an empty list.
            return datas.size() > 0 && datas.get(0).list.size() > 0 ? datas.get(0).list : null;
        }
        return null;
    }

}
