/*
 * Shows a goods-review screen under a titlebar with a back image and the title 商品评价. The id extra
 * read in initIntent is handed to a GoodsTalkListFragment, which initData places into the
 * fl_fragment container.
 */
package cn.melvirio.amusehouse.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.ui.first.fragment.GoodsTalkListFragment;

public class GoodsTalkListActivity extends BaseActivity {

    /**
     * Id from the launching intent's "id" extra; it is null when the extra is absent and is passed
     * unchanged to the fragment.
     */
    private String id;
    private GoodsTalkListFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("商品评价")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {

        fragment = new GoodsTalkListFragment(id);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
