/*
 * Supplies a fragment screen whose entire view is one TextView holding a fixed label, with no
 * further view setup or data loading.
 */
package cn.melvirio.amusehouse.ui.third;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.amusehouse.base.BaseFragment;

public class ThirdFragment extends BaseFragment {


    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created in code from mActivity, not inflated from a layout.
        TextView textView = new TextView(mActivity);
        textView.setText("愿望树");
        return textView;
    }

    /**
     * Does nothing here.
     */
    @Override
    public void initView(View contentView) {

    }

    @Override
    public void initData() {

    }
}
