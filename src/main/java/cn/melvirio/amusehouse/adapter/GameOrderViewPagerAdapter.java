/*
 * Supplies a fixed list of fragments to a ViewPager, with one fixed title per position. It keeps
 * the caller's list, and the page count follows that list's size.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

// 我的游戏 / 活动记录 / 许愿记录 的状态标签页（下标即状态，0 为全部）
public class GameOrderViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Five titles, so the list may hold at most five fragments, or getPageTitle would index past
     * the array.
     */
    private static final String[] TITLES = {"全部", "待参与", "待揭晓", "未通关", "已通关"};
    private List<Fragment> list;

    public GameOrderViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only the first time a position is needed and reuses the
        // fragment it got back after that.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
