/*
 * Shows the user's profile tab: a header with avatar, name, balance, points and favorites, plus a
 * RecyclerView of order and service menu groups. initView binds the views, shifts the header below
 * the status bar on API 19 and later, and fills the static menu. initData first shows logged-out
 * defaults, then asks the presenter for user info, which returns through setUserInfo. Otto
 * @Subscribe handlers refetch or clear that info on login and user events, and swap the message
 * icon on message events. Header clicks open their screens only while isLogin() is true; otherwise
 * they open login.
 */
package cn.melvirio.amusehouse.ui.fifth;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.UserOrderMenuAdapter;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.base.BaseFragment;
import cn.melvirio.amusehouse.bean.UpLoadFileBean;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.bean.UserOrderMenu;
import cn.melvirio.amusehouse.bean.UserOrderMenus;
import cn.melvirio.amusehouse.event.LoginEvent;
import cn.melvirio.amusehouse.event.MessageEvent;
import cn.melvirio.amusehouse.event.UserEvent;
import cn.melvirio.amusehouse.presenter.UserInfoPresenter;
import cn.melvirio.amusehouse.ui.fifth.activity.GameOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.GrabOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.MessageActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.ServiceCenterActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.SettingActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.TreeOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserBalanceActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserCollectActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserInfoActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserIntegralActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserInviteActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderListActivity;
import cn.melvirio.amusehouse.view.UserInfoView;

import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FifthFragment extends BaseFragment<UserInfoPresenter> implements UserInfoView,
        OnClickListener {

    /**
     * Header background whose height grows by the status bar height on API 19 and later.
     */
    private View view_bg;
    private LinearLayout ll_user_info;
    private ImageView iv_setting;
    private ImageView iv_msg;

    private ImageView iv_user_avatar;
    private TextView tv_user_name;

    private LinearLayout ll_user_balance;
    private TextView tv_user_balance;
    private LinearLayout ll_user_integral;
    private TextView tv_user_integral;
    private LinearLayout ll_user_collect;
    private TextView tv_user_collect;

    private RecyclerView rv_order;

    /**
     * The latest info passed to setUserInfo; null stands for the logged-out default display.
     */
    private UserInfo user;

    private List<UserOrderMenu> menuList;
    private UserOrderMenuAdapter menuAdapter;
    private PopupWindow window;//首次登录的引导弹窗

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_fifth, null);
    }

    @Override
    public void initView(View view) {
        view_bg = view.findViewById(R.id.view_bg);

        ll_user_info = (LinearLayout) view.findViewById(R.id.ll_user_info);
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
        iv_msg = (ImageView) view.findViewById(R.id.iv_msg);
        iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);

        ll_user_balance = (LinearLayout) view.findViewById(R.id.ll_user_balance);
        tv_user_balance = (TextView) view.findViewById(R.id.tv_user_balance);
        ll_user_integral = (LinearLayout) view.findViewById(R.id.ll_user_integral);
        tv_user_integral = (TextView) view.findViewById(R.id.tv_user_integral);
        ll_user_collect = (LinearLayout) view.findViewById(R.id.ll_user_collect);
        tv_user_collect = (TextView) view.findViewById(R.id.tv_user_collect);

        rv_order = (RecyclerView) view.findViewById(R.id.rv_order);

        rv_order.setLayoutManager(new LinearLayoutManager(mActivity));
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationHeightRes(R.dimen.padding_big);
        decor.setDecorationColorRes(R.color.colorBgLighterGray);
        rv_order.addItemDecoration(decor);

        // Example: with a 200px background and a 24px status bar, view_bg becomes 224px tall and
        // ll_user_info gets a 24px top margin. The background then reaches under the status bar
        // while the info row starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) view_bg.getLayoutParams();
            params1.height += AtyUtils.getStatusHeight(mActivity);
            view_bg.setLayoutParams(params1);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_user_info.getLayoutParams();
            params.setMargins(0, AtyUtils.getStatusHeight(mActivity), 0, 0);
            ll_user_info.setLayoutParams(params);
        }

        iv_setting.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        iv_user_avatar.setOnClickListener(this);
        tv_user_name.setOnClickListener(this);
        ll_user_balance.setOnClickListener(this);
        ll_user_integral.setOnClickListener(this);
        ll_user_collect.setOnClickListener(this);

        initOrderMenu();
    }

    @Override
    public void onClick(View v) {
        // The login check comes first, so a logged-out tap on any of these views goes to the login
        // screen, whichever view it was.
        if (isLogin()) {
            switch (v.getId()) {
                case R.id.iv_setting:
                    startActivity(new Intent(mActivity, SettingActivity.class));
                    break;
                case R.id.iv_msg:
                    startActivity(new Intent(mActivity, MessageActivity.class));
                    break;
                // The avatar and the name lead to the same user info screen.
                case R.id.iv_user_avatar:
                case R.id.tv_user_name:
                    startActivity(new Intent(mActivity, UserInfoActivity.class));
                    break;
                case R.id.ll_user_balance:
                    startActivity(new Intent(mActivity, UserBalanceActivity.class));
                    break;
                case R.id.ll_user_integral:
                    startActivity(new Intent(mActivity, UserIntegralActivity.class));
                    break;
                case R.id.ll_user_collect:
                    startActivity(new Intent(mActivity, UserCollectActivity.class));
                    break;
            }
        } else {
            toLoginActivity();
        }
    }

    /**
     * Builds three groups of four entries each. An entry pairs a number from 1 to 4, a label, an
     * icon and a target activity. In the first two groups all four entries share one list activity
     * and differ only by number. In the third group each entry opens its own activity, and the
     * group itself gets false and a null class.
     */
    private void initOrderMenu() {
        menuList = new ArrayList<>();
        UserOrderMenu menu1 = new UserOrderMenu(1, "我的订单", true, UserOrderListActivity.class);
        menu1.menusList = new ArrayList<>();
        menu1.menusList.add(new UserOrderMenus(1, "待付款", R.drawable.user_order_1, UserOrderListActivity.class));
        menu1.menusList.add(new UserOrderMenus(2, "待发货", R.drawable.user_order_2, UserOrderListActivity.class));
        menu1.menusList.add(new UserOrderMenus(3, "待收货", R.drawable.user_order_3, UserOrderListActivity.class));
        menu1.menusList.add(new UserOrderMenus(4, "待评价", R.drawable.user_order_4, UserOrderListActivity.class));
        UserOrderMenu menu2 = new UserOrderMenu(2, "我的游戏", true, GameOrderListActivity.class);
        menu2.menusList = new ArrayList<>();
        menu2.menusList.add(new UserOrderMenus(1, "待参与", R.drawable.game_order_1, GameOrderListActivity.class));
        menu2.menusList.add(new UserOrderMenus(2, "待揭晓", R.drawable.game_order_2, GameOrderListActivity.class));
        menu2.menusList.add(new UserOrderMenus(3, "未通关", R.drawable.game_order_4, GameOrderListActivity.class));
        menu2.menusList.add(new UserOrderMenus(4, "已通关", R.drawable.game_order_3, GameOrderListActivity.class));
        UserOrderMenu menu3 = new UserOrderMenu(3, "我的服务", false, null);
        menu3.menusList = new ArrayList<>();
        menu3.menusList.add(new UserOrderMenus(1, "活动记录", R.drawable.grab_record, GrabOrderListActivity.class));
        menu3.menusList.add(new UserOrderMenus(2, "许愿记录", R.drawable.tree_record, TreeOrderListActivity.class));
        menu3.menusList.add(new UserOrderMenus(3, "邀请管理", R.drawable.user_invite, UserInviteActivity.class));
        menu3.menusList.add(new UserOrderMenus(4, "客服中心", R.drawable.service_center, ServiceCenterActivity.class));
        menuList.add(menu1);
        menuList.add(menu2);
        menuList.add(menu3);
        menuAdapter = new UserOrderMenuAdapter(0, menuList);
        rv_order.setAdapter(menuAdapter);
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Showing the defaults first keeps the header filled while the request is in flight.
        setUserInfo(null);
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // Each call first resets every header field to its logged-out default and then fills in
        // what the user has. A null user therefore clears old values, and a new user never keeps
        // fields from the previous one.
        this.user = user;
        iv_user_avatar.setImageResource(R.drawable.default_avatar);
        tv_user_name.setText("登录/注册");
        tv_user_balance.setText("0.00");
        tv_user_integral.setText("0");
        tv_user_collect.setText("0");
        if (this.user != null) {
            // The avatar URL is the service host plus the user's image path, with the default
            // avatar given to the loader.
            MyApplication.imageLoader.loadImage("https://api.service-host.example" + this.user.image,
                    iv_user_avatar, R.drawable.default_avatar);
            tv_user_name.setText(this.user.nickName);
            // The money value is formatted by AtyUtils.get2Point; the points and favorites counts
            // are shown as plain numbers.
            tv_user_balance.setText(AtyUtils.get2Point(this.user.money));
            tv_user_integral.setText(this.user.point + "");
            tv_user_collect.setText(this.user.favorite + "");

            //首次登录时显示引导弹窗
            if (this.user.loginTimes.equals("1")) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_gueid_tree, null);
                // The popup is created only once, full-screen and focusable, and is then reused on
                // later calls.
                if (window == null) {
                    window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                }
                // Tapping the guide image closes the popup and reports back through
                // getYwgUsertanBack.
                view.findViewById(R.id.iv_gueid).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                        mPresenter.getYwgUsertanBack(mActivity);
                    }

                });
                // The background is fully transparent (alpha 0), so only the guide layout's own
                // drawing is visible.
                window.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
                // The avatar view only supplies the window token; NO_GRAVITY at 0,0 places the
                // full-screen popup at the top-left.
                window.showAtLocation(iv_user_avatar, Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    @Override
    public void uploadImgSuccess(int position, List<UpLoadFileBean> imgUrl) {

    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Type 1 refetches the user info and type 2 resets to the logged-out display; any other
        // type is ignored.
        if (event.type == 1) {
            mPresenter.getUserInfo(mActivity);
        } else if (event.type == 2) {
            setUserInfo(null);
        }
    }

    @Subscribe
    public void updateUserEvent(UserEvent event) {
        // Any user event triggers a fresh fetch, and the reply redraws the whole header through
        // setUserInfo.
        mPresenter.getUserInfo(mActivity);
    }

    @Subscribe
    public void updateMessageEvent(MessageEvent event) {
        // 接收消息
        if (iv_msg != null) {
            // A positive count shows the selected icon; zero or a negative count shows the normal
            // one.
            iv_msg.setImageResource(event.count > 0 ? R.drawable.ic_msg_selected2
                    : R.drawable.ic_msg_normal2);
        }
    }

}
