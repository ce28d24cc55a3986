/*
 * Shows the user's invite page. The stored invite code is spread over six single-character boxes,
 * and the invite count and points are read from shared storage. The rules text is fetched straight
 * from the server with Volley. Sharing opens a reusable share dialog, and tapping either counter
 * opens the invite record list. initData also asks UserInvitePresenter for invite data, but
 * setUserInviteData leaves the screen unchanged, so the shown numbers come only from storage.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.UserInviteData;
import cn.melvirio.amusehouse.bean.WebContents;
import cn.melvirio.amusehouse.dialog.ShareDialog;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.presenter.UserInvitePresenter;
import cn.melvirio.amusehouse.view.UserInviteView;

import com.welveria.statusbar.DarkStatusBar;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserInviteActivity extends BaseActivity<UserInvitePresenter> implements
        UserInviteView, View.OnClickListener {

    private TextView tv_user_invite, tv_user_integral,
            tv_code1, tv_code2, tv_code3, tv_code4, tv_code5, tv_code6,
            tv_share, tv_invite_rules;
    private LinearLayout ll_user_invite, ll_user_integral;
    /**
     * Created on the first share tap and reused for later taps.
     */
    private ShareDialog dialogShare;
    private ImageView iv_invite_finsh;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_invite);
    }

    @Override
    public void initView() {
        super.initView();
        DarkStatusBar.get().fitLight(this);

        tv_code1 = (TextView) findViewById(R.id.tv_code1);
        tv_code2 = (TextView) findViewById(R.id.tv_code2);
        tv_code3 = (TextView) findViewById(R.id.tv_code3);
        tv_code4 = (TextView) findViewById(R.id.tv_code4);
        tv_code5 = (TextView) findViewById(R.id.tv_code5);
        tv_code6 = (TextView) findViewById(R.id.tv_code6);
        tv_share = (TextView) findViewById(R.id.tv_share);
        iv_invite_finsh = (ImageView) findViewById(R.id.iv_invite_finsh);
        ll_user_invite = (LinearLayout) findViewById(R.id.ll_user_invite);
        tv_user_invite = (TextView) findViewById(R.id.tv_user_invite);
        ll_user_integral = (LinearLayout) findViewById(R.id.ll_user_integral);
        tv_user_integral = (TextView) findViewById(R.id.tv_user_integral);
        tv_invite_rules = (TextView) findViewById(R.id.tv_invite_rules);

        iv_invite_finsh.setOnClickListener(this);
        ll_user_invite.setOnClickListener(this);
        ll_user_integral.setOnClickListener(this);
        tv_share.setOnClickListener(this);

        // The format pads to at least six characters but never truncates, e.g. "AB12" becomes
        // "AB12  " and fills the last two boxes with spaces. A longer code like "ABCDEFG" puts
        // "FG" in the sixth box.
        String inviteCode = String.format("%-6s", SpUtils.getData(mActivity, "inviteCode", "")); // 没有或不足六位时补空格
        tv_code1.setText(inviteCode.substring(0, 1));
        tv_code2.setText(inviteCode.substring(1, 2));
        tv_code3.setText(inviteCode.substring(2, 3));
        tv_code4.setText(inviteCode.substring(3, 4));
        tv_code5.setText(inviteCode.substring(4, 5));
        tv_code6.setText(inviteCode.substring(5));

        // Both values default to an empty string when nothing is stored, leaving the counters
        // blank.
        String inviteUserCount = (String) SpUtils.getData(mActivity, "inviteUserCount", "");
        String invitePoint = (String) SpUtils.getData(mActivity, "invitePoint", "");
        tv_user_invite.setText(inviteUserCount);
        tv_user_integral.setText(invitePoint);

        // Runs during initView, so the rules request starts before initData asks the presenter for
        // data.
        getRule();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_invite_finsh:
                finish();
                break;
            case R.id.ll_user_integral:
            // Both counters open the same record list.
            case R.id.ll_user_invite:
                startActivity(new Intent(mActivity, InviteRecordListActivity.class));
                break;
            case R.id.tv_share:
                if (dialogShare == null) {
                    dialogShare = new ShareDialog(mActivity);
                }
                // The share text is set again on every tap, so it applies to the first tap as well
                // as reused dialogs.
                dialogShare.setShareData("购物不花钱，每天免费抢。", "购物还在找底价？快来游乐屋，玩游戏赢免单啦!");
                dialogShare.showDialog();
                break;
        }
    }

    @Override
    public UserInvitePresenter initPresenter() {
        return new UserInvitePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserInviteData();
    }

    @Override
    public void setUserInviteData(UserInviteData record) {

    }

    /**
     * The request carries the user token parameters from API.getUserTokenMap plus typeFlag "2".
     * The response is parsed into a WebContents list, and the first item's content is shown as the
     * rules text. Failures go to VolleyErrorListener under the same label.
     */
    public void getRule() {
        IBaseView mView = (IBaseView) mActivity;
        Map<String, String> params = API.getUserTokenMap();
        params.put("typeFlag", "2");
        String url = "https://api.shop.example/f/ywgSysDealRule/getSysDealRule";
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleyDatasListener<WebContents>(mView,
                "用户协议", WebContents.class) {
            @Override
            public void onDatasResponse(List<WebContents> datas) {
                // A null or empty list leaves the rules text as it was in the layout.
                if (datas != null && datas.size() > 0) {
                    WebContents data = datas.get(0);
                    tv_invite_rules.setText(data.content);
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
            }
        }, new VolleyErrorListener(mView, "用户协议"));
        // The request is queued under this view's request tag.
        ZmVolley.request(request, mView.getRequestTag());

    }

}
