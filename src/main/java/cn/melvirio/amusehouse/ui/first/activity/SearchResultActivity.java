/*
 * Shows results for a keyword passed as the "key" extra: the keyword is put back into the search
 * box and given to a SearchGoodsListFragment shown in rl_fragment. Searching again from this
 * screen does not open a new activity. Instead, startSearch hides the keyboard and asks the same
 * fragment to refresh with the new keyword.
 */
package cn.melvirio.amusehouse.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditTextDeleteWatcher;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.ui.first.fragment.SearchGoodsListFragment;

// 实现TextView.OnEditorActionListener接口，自动执行onEditorAction()方法
public class SearchResultActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private EditText et_search;
    private ImageView iv_clear_text;

    /**
     * Current keyword; it starts as the intent extra and is overwritten by every search attempt,
     * including empty ones that are then rejected.
     */
    private String key;
    private SearchGoodsListFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        key = intent.getStringExtra("key");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_result);
    }

    @Override
    public void initView() {
        super.initView();
        AtyUtils.setPaddingTop(mActivity, findViewById(R.id.ll_search));
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);
        et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search, iv_clear_text));
        et_search.setOnEditorActionListener(this);
        et_search.setText(key);
        // Places the cursor after the prefilled keyword so typing continues at its end.
        et_search.setSelection(et_search.getText().length());
    }

    @Override
    public void initData() {
        fragment = new SearchGoodsListFragment(key);
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (v.getId()) {
            case R.id.et_search:// 软键盘中回车（搜索）键单击，还可设置为 IME_ActionDone 完成键，IME_ActionSend 发送键，IME_ActionNext 下一步键
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Only the search action is consumed; other actions return false.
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
        key = AtyUtils.getText(et_search);
        // An empty box shows a toast and leaves the current results as they are.
        if (TextUtils.isEmpty(key)) {
            AtyUtils.showShort(mActivity, "输入关键字", false);
        } else {
            hideSoftKeyboard();
            // The null check skips the refresh if initData has not yet created the fragment.
            if (fragment != null) {
                fragment.refreshByKey(key);
            }
        }
    }
}
