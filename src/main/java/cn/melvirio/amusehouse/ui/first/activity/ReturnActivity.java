/*
 * Declares an activity whose content and data hooks are empty, so it sets no layout and loads
 * nothing.
 */
package cn.melvirio.amusehouse.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.amusehouse.base.BaseActivity;

public class ReturnActivity extends BaseActivity {

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }
}
