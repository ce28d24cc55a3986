/*
 * Shows one HTML page in a WebView built in code, choosing from the integer "type" extra what to
 * show and what title to use. Types 0 to 2 ask the presenter for content, and the reply comes back
 * through setWebContents, which prefixes an image-scaling style block and a margin div before
 * loading it. Types 3 and 4 skip the presenter and load the "id" extra itself as that HTML body.
 * Because initTitlebar and initData both switch on type, initIntent must have set it first. The
 * WebView is destroyed after the base class's onDestroy.
 */
package cn.melvirio.amusehouse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.WebContents;
import cn.melvirio.amusehouse.presenter.WebContentsPresenter;
import cn.melvirio.amusehouse.view.WebContentsView;

/**
 * @describe 文本内容填充
 */
public class WebViewActivity extends BaseActivity<WebContentsPresenter> implements WebContentsView {

    private WebView mWebView;
    private int type;                               // 0-公告详情，1-用户协议，2-说明，3/4-直接显示传入的内容
    private String id;                              // 详情的Id；类型3/4时为要显示的内容

    @Override
    public void initIntent(Intent intent) {
        // A missing extra defaults to 0, so the page is treated as a notice detail.
        type = intent.getIntExtra("type", 0);
        // For types 0 and 2 this is the id passed to the presenter; for types 3 and 4 it is the
        // raw HTML body. Type 1 does not use it.
        id = intent.getStringExtra("id");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black);
        // No default branch: a type outside 0 to 4 gets a back button but no title.
        switch (type) {
            case 0:
                builder.setTitle("详情");
                break;
            case 1:
                builder.setTitle("用户协议");
                break;
            case 2:
                builder.setTitle("说明");
                break;
            case 3:
                builder.setTitle("详情");
                break;
            case 4:
                builder.setTitle("详情");
                break;
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Built in code rather than inflated, so this field is the only handle on the view that
        // initView, initData, setWebContents and onDestroy all use.
        mWebView = new WebView(mActivity);
        setContent(mWebView);
    }

    @Override
    public void initView() {
        super.initView();
        AtyUtils.cancelLongClick(mWebView);
    }

    @Override
    public WebContentsPresenter initPresenter() {
        return new WebContentsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Types 0 to 2 only start a request here, and the page stays empty until the presenter
        // calls setWebContents.
        switch (type) {
            case 0:
                mPresenter.getNoticeMessageDetails(id);
                break;
            case 1:
                mPresenter.getUserAgreement();
                break;
            case 2:
                mPresenter.getExplain(id);
                break;

            case 3:
                // The base URL lets relative links and image paths in the HTML resolve against the
                // service host. The style caps every image at the view's width and keeps its
                // aspect ratio, and the div adds an 8px side margin.
                mWebView.loadDataWithBaseURL("https://api.service-host.example", "<style> img { max-width:100% ; height:auto;} </style>"
                        + "<div style=\"margin:0 8px;\">" + id, "text/html", "UTF-8", null);
                break;

            case 4:
                mWebView.loadDataWithBaseURL("https://api.service-host.example", "<style> img { max-width:100% ; height:auto;} </style>"
                        + "<div style=\"margin:0 8px;\">" + id, "text/html", "UTF-8", null);
                break;
        }
    }

    @Override
    public void setWebContents(WebContents data) {
        // A null reply leaves the WebView as it was.
        if (data != null) {
            String contents = "";
            switch (type) {
                case 0:
                    // For notices the title and add time are placed above the body as two
                    // font-styled blocks; the other types show the body alone.
                    contents = "<div><font color='#333333' size='5'>" + data.Title + "</font></div><p></p>"
                            + "<div><span><font color='#aaaaaa' size='2'>" + data.AddTime + "</font></span></div><p></p>";
                    contents += data.Contents;
                    mWebView.loadDataWithBaseURL("https://api.service-host.example", "<style> img { max-width:100% ; height:auto;} </style>"
                            + "<div style=\"margin:0 8px;\">" + contents, "text/html", "UTF-8", null);
                    break;

                case 1:
                    contents = data.Contents;
                    mWebView.loadDataWithBaseURL("https://api.service-host.example", "<style> img { max-width:100% ; height:auto;} </style>"
                            + "<div style=\"margin:0 8px;\">" + contents, "text/html", "UTF-8", null);
                    break;

                case 2:
                    contents = data.Contents;
                    mWebView.loadDataWithBaseURL("https://api.service-host.example", "<style> img { max-width:100% ; height:auto;} </style>"
                            + "<div style=\"margin:0 8px;\">" + contents, "text/html", "UTF-8", null);
                    break;

                case 3:
                    contents = data.Contents;
                    mWebView.loadDataWithBaseURL("https://api.service-host.example", "<style> img { max-width:100% ; height:auto;} </style>"
                            + "<div style=\"margin:0 8px;\">" + contents, "text/html", "UTF-8", null);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy.
        mWebView.destroy();
    }

}
