/*
 * Lets the user pick a city, either the located city shown at the top or one from the list that
 * CityListPresenter loads. Either choice goes through selectCity, which stores the name in
 * MyApplication.local_city_name, posts a CityEvent(1) on the shared bus, and closes the screen.
 * The list arrives asynchronously through setRegionList, which builds a fresh adapter each time it
 * is called.
 */
package cn.melvirio.amusehouse.ui.first.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.bean.AppVersion;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.CityList;
import cn.melvirio.amusehouse.event.CityEvent;
import cn.melvirio.amusehouse.presenter.CityListPresenter;
import cn.melvirio.amusehouse.view.CityListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 选择城市
 */
public class CityListActivity extends BaseActivity<CityListPresenter> implements CityListView {

    private TextView tv_location_city;
    private RecyclerView rv_city;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("选择城市").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_city_list);
    }

    @Override
    public void initView() {
        super.initView();
        tv_location_city = (TextView) findViewById(R.id.tv_location_city);
        rv_city = (RecyclerView) findViewById(R.id.rv_city);
        rv_city.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public CityListPresenter initPresenter() {
        return new CityListPresenter(mActivity);
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // 当前定位城市
        if (TextUtils.isEmpty(MyApplication.city)) {
            // With no located city the row is hidden and gets no click listener, so only list
            // entries can be chosen.
            tv_location_city.setVisibility(View.GONE);
        } else {
            tv_location_city.setText("当前定位：" + MyApplication.city);
            tv_location_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads MyApplication.city again at click time instead of the value
                    // shown in the label.
                    selectCity(MyApplication.city);
                }
            });
        }
        // The request is made after the located-city row is set up; the result comes back through
        // setRegionList.
        mPresenter.getRegionList();
    }

    @Override
    public void setRegionList(final List<CityList> list) {
        // Each row shows area_name, and that same field is the name later stored by selectCity.
        BaseQuickAdapter<CityList, BaseViewHolder> adapter = new BaseQuickAdapter<CityList, BaseViewHolder>(R.layout.appa_item_city_list, list) {
            @Override
            protected void convert(BaseViewHolder helper, CityList item) {
                helper.setText(R.id.tv_city_name, item.area_name);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes the list passed to this call, which is the list the
                // adapter was built from.
                selectCity(list.get(position).area_name);
            }
        });
        rv_city.setAdapter(adapter);
    }

    private void selectCity(String name) {
        // The static field is written before the event is posted, so subscribers that read
        // local_city_name when they handle the CityEvent see the new name.
        MyApplication.local_city_name = name;
        BusProvider.getInstance().post(new CityEvent(1));
        finish();
    }

    /**
     * Version updates are ignored on this screen.
     */
    @Override
    public void setVersion(AppVersion version) {
    }
}
