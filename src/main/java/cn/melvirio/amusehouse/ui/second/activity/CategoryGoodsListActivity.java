/*
 * Shows the goods of one category and lets the user sort and search within it. initIntent reads
 * category_id and name, and initData builds a CategoryGoodsListFragment from them. A tap on a sort
 * header sets sortType, recolours all three headers and calls refreshBySort on the fragment.
 * Typing in the search box is debounced: each change reschedules mRunnable 800 ms later, and it
 * sends EDIT_OK to mHandler, which reads the box and posts a SearchsEvent on the bus. onDestroy
 * drops any pending runnable or message so no search fires after the screen is gone.
 */
package cn.melvirio.amusehouse.ui.second.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.event.SearchsEvent;
import cn.melvirio.amusehouse.ui.second.fragment.CategoryGoodsListFragment;

import zm.bus.event.BusProvider;

public class CategoryGoodsListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_sort1;
    private RelativeLayout rl_sort1;
    private TextView tv_sort2;
    private RelativeLayout rl_sort2;
    private TextView tv_sort3;
    private RelativeLayout rl_sort3;
    private EditText et_search;
    private String category_id;
    private String name;
    private CategoryGoodsListFragment fragment;
    /**
     * Starts at 0, so no header is highlighted and the price arrow shows its default until the
     * first tap.
     */
    private int sortType;// 3或4为价格排序
    /**
     * Message code shared by mRunnable, which sends it, mHandler, which acts on it, and onDestroy,
     * which removes it.
     */
    int EDIT_OK = 1;// 发送搜索广播
    /**
     * The bus delivers the event to subscribers such as CategoryGoodsListFragment.setSearchs,
     * which takes the text as its new name filter.
     */
    private void postSearch(String name) {
        BusProvider.getInstance().post(new SearchsEvent(name));
    }
    /**
     * Created on the thread that builds the activity, so handleMessage runs there and can read
     * et_search.
     */
    private Handler mHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (EDIT_OK == msg.what) {
                // Reads the box when the message is handled, not at the keystroke, so the search
                // uses whatever text stands after the pause; it also replaces the name taken from
                // the intent.
                name = et_search.getText().toString();
                postSearch(name);
            }
        }

    };
    private Runnable mRunnable = new Runnable() {
        public void run() {
            mHandler.sendEmptyMessage(EDIT_OK);
        }
    };

    @Override
    public void initIntent(Intent intent) {
        category_id = intent.getStringExtra("category_id");
        name=intent.getStringExtra("name");
        // Without a category there is nothing to list, so the screen closes; an empty or missing
        // name is allowed.
        if (TextUtils.isEmpty(category_id)) {
            finish();
            return;
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_category_goods_list);
    }

    @Override
    public void initView() {
        super.initView();
        AtyUtils.setPaddingTop(mActivity, findViewById(R.id.ll_search));
        rl_sort1 = (RelativeLayout) findViewById(R.id.rl_sort1);
        rl_sort2 = (RelativeLayout) findViewById(R.id.rl_sort2);
        rl_sort3 = (RelativeLayout) findViewById(R.id.rl_sort3);
        tv_sort1 = (TextView) findViewById(R.id.tv_sort1);
        tv_sort2 = (TextView) findViewById(R.id.tv_sort2);
        tv_sort3 = (TextView) findViewById(R.id.tv_sort3);
        et_search = (EditText) findViewById(R.id.et_search);
        rl_sort1.setOnClickListener(this);
        rl_sort2.setOnClickListener(this);
        rl_sort3.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling before reposting leaves at most one pending search, e.g. typing "abc"
                // with gaps under 800 ms posts a single search for "abc" 800 ms after the "c".
                mHandler.removeCallbacks(mRunnable);
                //延迟800ms，如果不再输入字符，则执行该线程的run方法
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void initData() {


        // The key is left empty; the text filter travels in name instead.
        fragment = new CategoryGoodsListFragment("", category_id, name);
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Header 3 toggles the price order: the first tap gives 3, the next 4, then 3 again, and
        // tapping it after header 1 or 2 always starts at 3. Repeating a tap on header 1 or 2
        // keeps the value but still refreshes.
        switch (v.getId()) {
            case R.id.rl_sort1:
                sortType = 1;
                break;
            case R.id.rl_sort2:
                sortType = 2;
                break;
            case R.id.rl_sort3:
                if (sortType == 3) {
                    sortType = 4;
                } else {
                    sortType = 3;
                }
                break;
        }
        // Every colour is recomputed from sortType, so only the chosen header keeps the theme
        // colour.
        int defaultColor = R.color.colorText;
        tv_sort1.setTextColor(ContextCompat.getColor(mActivity,sortType == 1 ? R.color.colorTheme : defaultColor));
        tv_sort2.setTextColor(ContextCompat.getColor(mActivity,sortType == 2 ? R.color.colorTheme : defaultColor));
        tv_sort3.setTextColor(ContextCompat.getColor(mActivity,sortType == 3 || sortType == 4 ? R.color.colorTheme : defaultColor));
        // The right-hand arrow shows up for 3, down for 4 and the default icon for 1, 2 or 0.
        tv_sort3.setCompoundDrawablesWithIntrinsicBounds(
                0,// left
                0,// top
                sortType == 3 ? R.drawable.price_up : sortType == 4 ? R.drawable.price_down : R.drawable.price_default,// right
                0);// buttom
        // Stays null until initData runs, so an early click only restyles the headers.
        if (fragment != null) {
            fragment.refreshBySort(sortType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeMessages(EDIT_OK);
    }
}
