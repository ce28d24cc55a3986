/*
 * Runs a search entry screen that keeps a history of past keywords. initData restores the history
 * from ACache, where it is stored as a JSON string array, and shows each keyword as a tag. Tapping
 * a tag and pressing the keyboard's search action both go through startSearch. That method records
 * a new keyword, rewrites the cached JSON and opens SearchResultActivity with the keyword as the
 * "key" extra. The clear icon asks for confirmation before emptying both the in-memory list and
 * the cache entry.
 */
package cn.melvirio.amusehouse.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.cache.ACache;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.EditTextDeleteWatcher;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

// 实现TextView.OnEditorActionListener接口，自动执行onEditorAction()方法
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    private EditText et_search;
    private ImageView iv_clear_text;
    private ImageView iv_clear_search;
    private TagFlowLayout tagLayout;

    /**
     * Cache key for the history; its value is the whole list serialized as one JSON array string,
     * e.g. ["shoes","tea"].
     */
    private static final String HISTORY_LIST = "history_list";
    /**
     * Keywords in the order they were first searched; the list is changed in place by add and
     * clear, and each change is followed by notifyDataChanged on historyAdapter.
     */
    private List<String> historyList;
    private TagAdapter<String> historyAdapter;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search);
    }

    @Override
    public void initView() {
        super.initView();
        AtyUtils.setPaddingTop(mActivity, findViewById(R.id.ll_search));
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);
        iv_clear_search = (ImageView) findViewById(R.id.iv_clear_search);
        tagLayout = (TagFlowLayout) findViewById(R.id.tagLayout);
        et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search, iv_clear_text));
        et_search.setOnEditorActionListener(this);
        iv_clear_search.setOnClickListener(this);
    }

    @Override
    public void initData() {
        historyList = new ArrayList<>();
        String history_list = ACache.get(mActivity).getAsString(HISTORY_LIST);
        // A missing or empty cache entry leaves the history empty instead of being parsed.
        if (!TextUtils.isEmpty(history_list)) {
            historyList.addAll(JSON.parseArray(history_list, String.class));
        }
        historyAdapter = new TagAdapter<String>(mActivity, historyList) {
            @Override
            public View getView(FlowLayout parent, int position, final String s) {
                TextView tv = (TextView) View.inflate(context, R.layout.item_history_list, null);
                tv.setText(s);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fills the box with the tapped keyword and puts the cursor after its last
                        // character, then searches exactly as if the keyword had been typed.
                        et_search.setText(s);
                        et_search.setSelection(et_search.getText().length());
                        startSearch();
                    }
                });
                return tv;
            }
        };
        tagLayout.setAdapter(historyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_search:// 清空搜索内容
                // Nothing is cleared unless the dialog calls clickConfirmButton.
                new DefaultHintDialog(mActivity).showHintDialog2("确定清空搜索历史？", new ConfirmHintDialogListener() {

                            @Override
                            public void clickConfirmButton() {
                                historyList.clear();
                                historyAdapter.notifyDataChanged();
                                // Removes the cache entry rather than writing an empty array, so
                                // the next initData finds nothing and starts with an empty list.
                                ACache.get(mActivity).remove(HISTORY_LIST);
                            }
                        });
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (v.getId()) {
            case R.id.et_search:// 软键盘中回车（搜索）键单击，还可设置为 IME_ActionDone 完成键，IME_ActionSend 发送键，IME_ActionNext 下一步键
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Returning true only for the search action consumes it; other actions
                        // return false and keep their default handling.
                        handled = true;
                        startSearch();
                        break;
                }
                break;
        }
        return handled;
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        String key = AtyUtils.getText(et_search);
        if (TextUtils.isEmpty(key)) {
            AtyUtils.showShort(mActivity, "输入关键字", false);
        } else {
            // A keyword already in the history is neither duplicated nor moved. For example, with
            // ["a","b"], searching "a" leaves the list and cache unchanged, while searching "c"
            // gives ["a","b","c"] and rewrites the cache.
            if (!historyList.contains(key)) {
                historyList.add(key);
                historyAdapter.notifyDataChanged();
                ACache.get(mActivity).put(HISTORY_LIST, JSON.toJSONString(historyList));
            }
            // 进入搜索结果页面
            startActivity(new Intent(mActivity, SearchResultActivity.class).putExtra("key", key));
        }
    }
}
