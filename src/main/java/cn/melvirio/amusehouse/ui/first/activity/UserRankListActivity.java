/*
 * Shows one level's ranking. The intent extras supply the level name for the title 第…关, plus the
 * remaining count, type, id, first and static values, which are all passed to a
 * UserRankListFragment in rl_fragment. Above the fragment sits a header row, shown only when count
 * is positive. It holds the text 还差N人 and a horizontal strip of at most five users filled through
 * setUserRankList.
 */
package cn.melvirio.amusehouse.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GoodsZhanShenAdapter;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.UserRankList;
import cn.melvirio.amusehouse.ui.first.fragment.UserRankListFragment;

import java.util.ArrayList;
import java.util.List;

public class UserRankListActivity extends BaseActivity {
    private RecyclerView rv_zhan_shen;
    private TextView tv_zhan_shen_count;
    private GoodsZhanShenAdapter rankAdapter;
    private List<UserRankList> rankList;
    private LinearLayout ll_user_rank;
    private TextView tv_rank_name;
    private UserRankListFragment fragment;
    private String name;
    private String id;
    private int type;
    private String first;
    private int count;
    private int staticValue;

    @Override
    public void initIntent(Intent intent) {
        name = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        first = intent.getStringExtra("first");
        // Defaults to 0 when the extra is absent, which hides the header row in initView.
        count = intent.getIntExtra("count", 0);   // 剩余count人
        // Defaults to 1 when the extra is absent.
        type = intent.getIntExtra("type", 1);    // 类型
        staticValue = intent.getIntExtra("static", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("第" + name + "关")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_rank_list);
    }

    @Override
    public void initView() {
        super.initView();
        ll_user_rank = (LinearLayout) findViewById(R.id.ll_user_rank);
        // Visibility is decided once here from the intent value; e.g. count 3 shows the row with
        // 还差3人, while count 0 hides it.
        ll_user_rank.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tv_rank_name = (TextView) findViewById(R.id.tv_rank_name);
        rv_zhan_shen = (RecyclerView) findViewById(R.id.rv_zhan_shen);
        rv_zhan_shen.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        tv_zhan_shen_count = (TextView) findViewById(R.id.tv_zhan_shen_count);
        tv_zhan_shen_count.setText("还差" + count + "人");
    }

    @Override
    public void initData() {
        fragment = new UserRankListFragment(count, type, id, first, staticValue);
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    /**
     * Keeps at most the first five entries of datas for the horizontal strip. A null or empty
     * argument returns without touching the list or adapter, so the previous entries stay shown.
     * Needs initView to have set rv_zhan_shen first.
     */
    public void setUserRankList(List<UserRankList> datas) {
        if (datas != null && datas.size() > 0) {
            if (rankList == null) {
                rankList = new ArrayList<>();
            } else {
                rankList.clear();
            }
            // 只需要显示前5个
            if (datas.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    rankList.add(datas.get(i));
                }
            } else {
                rankList.addAll(datas);
            }
            // The adapter is created and attached only on the first non-empty call; later calls
            // hand the refilled list to setNewData.
            if (rankAdapter == null) {
                rankAdapter = new GoodsZhanShenAdapter(0, rankList);
                rv_zhan_shen.setAdapter(rankAdapter);
            } else {
                rankAdapter.setNewData(rankList);
            }
        }
    }
}
