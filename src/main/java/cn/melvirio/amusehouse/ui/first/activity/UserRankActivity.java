/*
 * Shows a rank screen with a summary header over a fragment. initView reads the "type" extra
 * (default 0) and the "id" extra and binds the header views. initData places a UserRankFragment
 * built from id and type into rl_fragment. setUserRank fills the header with the level number, the
 * remaining count and up to five images in a horizontal row. It also makes the header open
 * UserRankListActivity for types 1 and 2.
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
import cn.melvirio.amusehouse.adapter.UserRunkImameAdapter;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.UserRank;
import cn.melvirio.amusehouse.ui.first.fragment.UserRankFragment;

import java.util.ArrayList;
import java.util.List;

public class UserRankActivity extends BaseActivity {
    private RecyclerView rv_zhan_shen;
    private TextView tv_zhan_shen_count;
    private UserRunkImameAdapter rankAdapter;
    /**
     * Created on the first setUserRank call and then reused. It is cleared on each later call so
     * the adapter receives only the newest images.
     */
    private List<String> rankList;
    private LinearLayout ll_user_rank;
    private TextView tv_rank_name;
    private String id;
    /**
     * Only the values 1 and 2 make the header open the full list. The default 0 leaves the click
     * doing nothing.
     */
    private int type;
    private UserRankFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        // Only delegates to the base class; the extras are read in initView instead.
        super.initIntent(intent);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("战神位列表")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_rank);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        id = intent.getStringExtra("id");
        ll_user_rank = (LinearLayout) findViewById(R.id.ll_user_rank);
        tv_rank_name = (TextView) findViewById(R.id.tv_rank_name);
        rv_zhan_shen = (RecyclerView) findViewById(R.id.rv_zhan_shen);
        // A horizontal layout keeps the images in a single row inside the header.
        rv_zhan_shen.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        tv_zhan_shen_count = (TextView) findViewById(R.id.tv_zhan_shen_count);
}

    @Override
    public void initData() {
        // Uses the id and type read in initView, so initView must have run before this point.
        fragment = new UserRankFragment(id, type);
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    public void setUserRank(final UserRank data) {
        // A null argument leaves the header untouched, including its visibility.
        if (data != null) {
            ll_user_rank.setVisibility(View.VISIBLE);
            // Built by concatenation. For example, gameNubmer 3 and diff 2 give "第3关" and "还差2人>".
            tv_rank_name.setText("第" + data.gameNubmer + "关");
            tv_zhan_shen_count.setText("还差" + data.diff + "人" + ">");
            if (rankList == null) {
                rankList = new ArrayList<>();
            } else {
                rankList.clear();
            }
            if (data.images != null) {
                // More than five images keeps only indices 0 to 4; for example, 8 images yield 5.
                // Five or fewer are copied in full, and null images leaves the list empty.
                if (data.images.size() > 5) {
                    rankList.add(data.images.get(0));
                    rankList.add(data.images.get(1));
                    rankList.add(data.images.get(2));
                    rankList.add(data.images.get(3));
                    rankList.add(data.images.get(4));
                } else {
                    rankList.addAll(data.images);
                }
            }
            // The first call creates the adapter with layout id 0 and attaches it. Later calls
            // pass the reused list to setNewData.
            if (rankAdapter == null) {
                rankAdapter = new UserRunkImameAdapter(0, rankList);
                rv_zhan_shen.setAdapter(rankAdapter);
            } else {
                rankAdapter.setNewData(rankList);
            }
            // The listener is replaced on every call, so a click uses the most recent data. Both
            // branches build the same intent, and "first" and "name" both carry gameNubmer.
            ll_user_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                          if(type==1){
                        startActivity(new Intent(mActivity, UserRankListActivity.class).
                                putExtra("id", id)
                                .putExtra("type", type)
                                .putExtra("first", data.gameNubmer)
                                .putExtra("name", data.gameNubmer)
                                .putExtra("count", data.diff));
                    }
                    else if(type==2){
                        startActivity(new Intent(mActivity, UserRankListActivity.class).
                                putExtra("id", id)
                                .putExtra("type", type)
                                .putExtra("first", data.gameNubmer)
                                .putExtra("name", data.gameNubmer)
                                .putExtra("count", data.diff));
                    }
                }
            });
        }
    }
}
