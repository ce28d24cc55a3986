/*
 * Collects free-text feedback, refuses to send it while the box is empty, and passes the text to
 * FeedBackPresenter.addFeedBack. The presenter then calls addFeedBackSuccess, which closes the
 * screen; if that callback is never made, the screen stays open.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.presenter.FeedBackPresenter;
import cn.melvirio.amusehouse.view.FeedBackView;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity<FeedBackPresenter> implements FeedBackView {

    private EditText et_feed_back;
    private TextView tv_feed_back_ok;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("意见反馈").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        super.initView();
        et_feed_back = (EditText) findViewById(R.id.et_feed_back);
        tv_feed_back_ok = (TextView) findViewById(R.id.tv_feed_back_ok);
        tv_feed_back_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box shows the field's own hint as a short toast instead of sending
                // anything.
                if (AtyUtils.isTextEmpty(et_feed_back)) {
                    AtyUtils.showShort(mActivity, et_feed_back.getHint(), false);
                } else {
                    // The activity is passed along with the text, so the presenter has a context
                    // for its work.
                    mPresenter.addFeedBack(mActivity, AtyUtils.getText(et_feed_back));
                }
            }
        });
    }

    @Override
    public FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * There is nothing to load; the screen starts with an empty box.
     */
    @Override
    public void initData() {
    }

    @Override
    public void addFeedBackSuccess() {
        finish();
    }
}
