/*
 * Hosts a message list whose kind is picked by the int extra "type". A value of 2 selects the
 * system-message title and SystemMessageListFragment; every other value, including the default of
 * 1, selects the activity-message title and NoticeMessageListFragment. formatData shortens message
 * timestamps for display.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.ui.fifth.fragment.NoticeMessageListFragment;
import cn.melvirio.amusehouse.ui.fifth.fragment.SystemMessageListFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息列表 type 1:活动消息 2:系统消息
 */
public class MessageListActivity extends BaseActivity {

    private int type;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
                .setTitle(type == 2 ? "系统消息" : "活动消息").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // replace() swaps out any fragment already in fl_fragment rather than stacking a second
        // one.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment,
                type == 2 ? new SystemMessageListFragment() : new NoticeMessageListFragment()).commit();
    }

    /**
     * 消息时间：今天的只显示时分，其他显示日期
     */
    public static String formatData(String date) {
        // Null, empty, or shorter-than-16-character strings are returned unchanged, because the
        // substring calls below need at least 16 characters.
        if (TextUtils.isEmpty(date) || date.length() < 16) {
            return date;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // For input shaped "yyyy-MM-dd HH:mm...", characters 11–16 are "HH:mm" and 0–10 are
        // "yyyy-MM-dd", so a message from today shows only the time and an older one shows only
        // the date.
        return date.startsWith(today) ? date.substring(11, 16) : date.substring(0, 10);
    }
}
