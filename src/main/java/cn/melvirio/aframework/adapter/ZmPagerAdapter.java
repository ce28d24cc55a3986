/*
 * Serves a fixed list of fragments to a ViewPager, with optional page titles taken by position
 * from a parallel list.
 */
package cn.melvirio.aframework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment的ViewPager适配器，带标题
 */
public class ZmPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public ZmPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles list gives no titles; otherwise it needs an entry for every fragment
        // position, or get throws.
        return titles == null ? null : titles.get(position);
    }
}
