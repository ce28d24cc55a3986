/*
 * Shows the current user's count records in a vertical list. initData creates an empty list and
 * hands it to a ParticipateAdapter on the RecyclerView, then calls getTime. getTime posts the user
 * token map plus userId to the record endpoint. Its listener appends each returned ParticipateBean
 * to that same list and refreshes the adapter, so the list and the adapter must exist before the
 * request is sent.
 */
package cn.melvirio.amusehouse.ui.first.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.ParticipateAdapter;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.ParticipateBean;
import cn.melvirio.amusehouse.net.API;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ParticipateActivity extends BaseActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("次数记录")
                .create();
    }

    private RecyclerView mRecParticipa;
    private ParticipateAdapter participateAdapter;
    /**
     * Backing list shared with participateAdapter, so entries added by the response callback are
     * the ones the adapter shows.
     */
    ArrayList<ParticipateBean> list;
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.acticity_participate);
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
         mRecParticipa = (RecyclerView) findViewById(R.id.rec_participa);
        participateAdapter = new ParticipateAdapter(mActivity, list);
        mRecParticipa.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecParticipa.setAdapter(participateAdapter);
        // Called last because the response callback writes to list and participateAdapter, which
        // are both created above.
        getTime();
    }

    public void getTime() {
        Map<String, String> map = API.getUserTokenMap();
        // The token map from API is extended with userId, so the server receives both as request
        // parameters.
        map.put("userId", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://api.playpark.example/f/ywgUser/cishuList", map, new VolleyDatasListener<ParticipateBean>(this,ParticipateBean.class) {
            @Override
            public void onDatasResponse(List<ParticipateBean> list1) {
                // Records are appended after any existing entries rather than replacing them. An
                // empty response adds nothing but still triggers the refresh below.
                for(ParticipateBean bean:list1){
                    list.add(bean);
                }
                participateAdapter.setList(list);
                participateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response) {                super.onResponse(response);
            }
        }, new VolleyErrorListener(this, "获取次数记录"));
        ZmVolley.request(request);
    }
}
