/*
 * Shows the daily grab item as a three-row RecyclerView: a goods header with image banner,
 * countdown and rank strip, then a talk list, then an HTML details page with related goods. A
 * participant marquee, a winner marquee, and free or points-paid join buttons sit around that
 * list. initData asks the GoodsDetailsPresenter for grab details, ranks, user info and winning
 * messages. The presenter answers through the set* callbacks, and setGrabGoodsDetails then
 * requests the talk list and related goods for that goods id. Each callback fills a list field and
 * refreshes its row, or passes the data to that row's inner adapter once it exists. The
 * GoodsSwitchView tabs and the list scroll follow each other, and a Handler ticks the countdown
 * every second.
 */
package cn.melvirio.amusehouse.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.aframework.widget.pager.UPMarqueeView;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GoodsListAdapter;
import cn.melvirio.amusehouse.adapter.GoodsTalkListAdapter;
import cn.melvirio.amusehouse.adapter.GoodsZhanShenAdapter;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.AboutUsData;
import cn.melvirio.amusehouse.bean.BannerList;
import cn.melvirio.amusehouse.bean.GoodsDetails;
import cn.melvirio.amusehouse.bean.GoodsList;
import cn.melvirio.amusehouse.bean.GoodsTalkList;
import cn.melvirio.amusehouse.bean.GrabGoodsDetails;
import cn.melvirio.amusehouse.bean.GrabGoodsDetailsContent;
import cn.melvirio.amusehouse.bean.JoinMsgList;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.bean.UserRankList;
import cn.melvirio.amusehouse.bean.WebContents;
import cn.melvirio.amusehouse.bean.WinningMsgList;
import cn.melvirio.amusehouse.constant.Constant;
import cn.melvirio.amusehouse.dialog.ShareDialog;
import cn.melvirio.amusehouse.event.LoginEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.presenter.GoodsDetailsPresenter;
import cn.melvirio.amusehouse.ui.WebViewActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.GrabOrderListActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderGrabActivity;
import cn.melvirio.amusehouse.ui.third.activity.WishTreeActivity;
import cn.melvirio.amusehouse.utils.BannerImageLoader;
import cn.melvirio.amusehouse.view.GoodsDetailsView;
import cn.melvirio.amusehouse.widget.CountDownView;
import cn.melvirio.amusehouse.widget.GoodsSwitchView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;
import com.xj.marqueeview.MarqueeView;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.ViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Acts as the presenter's view, the click target for the help icon and join buttons, the
 * tab-switch listener and the child-click listener of the outer row adapter.
 */
public class TodayGrabActivity extends BaseActivity<GoodsDetailsPresenter> implements GoodsDetailsView, View.OnClickListener, GoodsSwitchView.OnGoodsSwitchListener, BaseQuickAdapter.OnItemChildClickListener {

    private GoodsSwitchView mGoodsSwitchView;
    private ImageView iv_question;
    private RecyclerView mRecyclerView;

    private RelativeLayout rl_join_free;
    private RelativeLayout rl_join_pay;

    private DefaultHintDialog defaultHintDialog;
    private ShareDialog dialogShare;

    /**
     * Set only when row 0 is bound; until then it is null and participant views are parked in
     * joinViews instead.
     */
    private UPMarqueeView up_marqueeview;// 参与轮播，
    /**
     * Holds participant views built before row 0 was bound; convert hands them to up_marqueeview
     * and clears this field so they are set only once.
     */
    private ArrayList<View> joinViews;// 参与轮播在第一项绑定前就到了时，先存着
    private MarqueeView mMarqueeView_coloure; // 获奖轮播

    private CommonAdapter<JoinMsgList> marqueeAdapter;
    /**
     * Built once, on the first call that carries winner entries; while non-null, setWinningMsgList
     * leaves the winner marquee as it is.
     */
    private CommonAdapter<WinningMsgList> marqueeAdapters; // 获奖轮播适配器
    /**
     * The fixed three-row outer adapter; rows 0, 1 and 2 are what notifyItemChanged(0/1/2) and the
     * tab index refer to.
     */
    private GrabGoodsDetailsContentAdapter adapter;

    /**
     * Latest grab details from the presenter; null until the first callback, and the join buttons
     * do nothing while it is null.
     */
    private GrabGoodsDetails dataBean;
    /**
     * The rank, talk and goods lists below are handed by reference to inner adapters created
     * lazily in convert, so each set* callback either refreshes the row or calls setNewData.
     */
    private List<GoodsList> goodsList;
    private List<UserRankList> rankList;
    private GoodsZhanShenAdapter rankAdapter;
    private List<GoodsTalkList> talkList;
    private GoodsTalkListAdapter talkAdapter;
    private GoodsListAdapter goodsAdapter;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_today_grab);
    }

    @Override
    public void initView() {
        super.initView();
        // Applies AtyUtils top padding to the title bar before the rest of the layout is wired.
        AtyUtils.setPaddingTop(mActivity, findViewById(R.id.ll_title));
        mGoodsSwitchView = (GoodsSwitchView) findViewById(R.id.mGoodsSwitchView);
        mGoodsSwitchView.setOnGoodsSwitchListener(this);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mMarqueeView_coloure = (MarqueeView) findViewById(R.id.mMarqueeView_coloure);
        // Winner marquee items enter and leave with the two custom animations.
        mMarqueeView_coloure.setInAndOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_winning_msg_in),
                AnimationUtils.loadAnimation(mActivity, R.anim.anim_winning_msg_out));
        rl_join_free = (RelativeLayout) findViewById(R.id.rl_join_free);
        rl_join_pay = (RelativeLayout) findViewById(R.id.rl_join_pay);

        iv_question.setOnClickListener(this);
        rl_join_free.setOnClickListener(this);
        rl_join_pay.setOnClickListener(this);

        // Three rows with item types 1, 2 and 3, matching the three layouts registered in
        // GrabGoodsDetailsContentAdapter; their positions 0 to 2 match tab indexes 1 to 3.
        List<GrabGoodsDetailsContent> datas = new ArrayList<GrabGoodsDetailsContent>();
        datas.add(new GrabGoodsDetailsContent(1));
        datas.add(new GrabGoodsDetailsContent(2));
        datas.add(new GrabGoodsDetailsContent(3));
        adapter = new GrabGoodsDetailsContentAdapter(datas);
        adapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second step of smoothMoveToPosition: when the target lay below the visible rows,
                // the first scroll only brings it into view, so once scrolling stops the move is
                // rerun to align its top.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRecyclerView, mToPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the tabs in step with the list: the first visible position is 0-based and
                // the tab index 1-based, so seeing the talk row at position 1 selects tab 2.
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                mGoodsSwitchView.setIndex(pastVisiblesItems + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The help icon needs neither login nor loaded details; it opens the web page whose id is
        // the goodsDayInstructions of the first about-us entry, and does nothing when
        // Constant.aboutUsData is null.
        if (v.getId() == R.id.iv_question) {
            AboutUsData aboutUsData = Constant.aboutUsData;
            if (aboutUsData != null) {
                startActivity(new Intent(mActivity, WebViewActivity.class)
                        .putExtra("type", 2)
                        .putExtra("id", aboutUsData.getData().get(0).getGoodsDayInstructions()));
            }
        } else if (dataBean != null) {
            if (isLogin()) {
                switch (v.getId()) {
                    case R.id.rl_join_free:
                        // The remaining free joins are stored as a string; an empty value counts
                        // as zero, so "3" opens the order page directly while "" or "0" shows the
                        // share dialog.
                        String freeDayCount = (String) SpUtils.getData(mActivity, "freeDayCount", "");
                        int freeCount = 0;
                        if (!TextUtils.isEmpty(freeDayCount)) {
                            freeCount = Integer.valueOf(freeDayCount);
                        }

                        // With no free joins left the share dialog is offered; a share runs
                        // getshare, which asks the server for an extra free join and then opens
                        // the order page.
                        if (freeCount == 0) {
                            if (dialogShare == null) {
                                dialogShare = new ShareDialog(mActivity);
                            }
                            dialogShare.setShareData("购物不花钱，每天免费抢。", "邀你免费参加每日热抢,游戏挑战前三可免费获得该商品。");
                            dialogShare.showDialog();
                            // The click listener is replaced each time the dialog is shown, so
                            // only the latest one calls getshare.
                            dialogShare.setOnClickListement(new ShareDialog.OnClick() {
                                @Override
                                public void OnClick(int i) {
                                    getshare(i);
                                }
                            });
                        } else {
                            // Free join: order type 0 with integral "0"; request code 99 makes
                            // onActivityResult reload the details when the order page returns OK.
                            startActivityForResult(new Intent(mActivity, AddOrderGrabActivity.class)
                                    .putExtra("goods_id", dataBean.id)
                                    .putExtra("goods_image", dataBean.getGoodsImage())
                                    .putExtra("goods_name", dataBean.goodsName)
                                    .putExtra("goods_price", dataBean.price)
                                    .putExtra("type", 0)
                                    .putExtra("goods_integral", "0"), 99);
                        }
                        break;
                    case R.id.rl_join_pay:
                        // If user info has not arrived yet, a tap on the paid button does nothing.
                        if (user != null) {
                            // Both point values are parsed as integers: with 50 points and a day
                            // cost of 30 the difference is 20, so the order page opens with type 1
                            // and integral "30"; with 20 points the difference is -10 and the
                            // shortage dialog appears.
                            Integer point = Integer.valueOf(user.point);
                            Integer daypoint = Integer.valueOf(dataBean.goodsDayPoint);
                            if (point - daypoint < 0) {
                                // Both dialog callbacks are empty, so the dialog only informs and
                                // leaves the screen as it is.
                                new DefaultHintDialog(mActivity).showHintDialog1("对不起您的积分不足,可以尝试一下免费参与。", new DefaultHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                    }

                                    @Override
                                    public void clickCancelButton() {
                                    }
                                });
                            } else {
                                startActivityForResult(new Intent(mActivity, AddOrderGrabActivity.class)
                                        .putExtra("goods_id", dataBean.id)
                                        .putExtra("goods_image", dataBean.getGoodsImage())
                                        .putExtra("goods_name", dataBean.goodsName)
                                        .putExtra("goods_price", dataBean.price)
                                        .putExtra("type", 1)
                                        .putExtra("goods_integral", dataBean.goodsDayPoint), 99);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                toLoginActivity();
            }
        }
    }

    /**
     * Sends the token map plus the user id and the share type chosen in the dialog. Only when the
     * reply's message equals the expected success text does it refresh user info and open the
     * order page as a free join. Any other message changes nothing, and request errors go to the
     * VolleyErrorListener under its label.
     */
    private void getshare(int i) {
        Map<String, String> map = API.getUserTokenMap();
        map.put("userId", API.getUserId());
        map.put("shareType", i + "");

        ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgUser/shareFreeCount", map, new VolleySuccessListener(this) {
            @Override
            public void onSuccessResponse(String response) {

                String s = JSON.parseObject(response).getString("message");
                if (s.equals("操作成功")) {
                    // User info is reloaded so the stored free-join count and points match the
                    // server after the share.
                    mPresenter.getUserInfo(mActivity);
                    startActivityForResult(new Intent(mActivity, AddOrderGrabActivity.class)
                            .putExtra("goods_id", dataBean.id)
                            .putExtra("goods_image", dataBean.getGoodsImage())
                            .putExtra("goods_name", dataBean.goodsName)
                            .putExtra("goods_price", dataBean.price)
                            .putExtra("type", 0)
                            .putExtra("goods_integral", "0"), 99);
                }

            }
        }, new VolleyErrorListener(this, "分享增加免费次数")));


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 99 with RESULT_OK and non-null data reloads the details, which also
        // re-requests talks and related goods and rebinds every row.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            mPresenter.getGrabGoodsDetails(null);
        }
    }

    @Override
    public void onGoodsSwitch(int index) {
        // Tab indexes are 1-based and row positions 0-based, so tab 3 scrolls to row 2.
        smoothMoveToPosition(mRecyclerView, index - 1);
    }

    /**
     * Carries a pending second step between smoothMoveToPosition and the scroll listener: the flag
     * is set when the target was below the visible rows and cleared when the follow-up runs.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * Compares the target with the first and last visible rows. Above them, smoothScrollToPosition
     * is enough. Inside them, scrolling by the child's top puts it at the top. Below them, the
     * first scroll stops with the target at the bottom edge, so the target is saved for a second
     * pass. For example, with rows 0 and 1 visible and target 2, the target is saved, and once
     * idle it lies inside the visible range and gets top-aligned.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Turns the adapter position into a child index among the visible views; with first
            // visible row 1 and target 2 it is child 1.
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Override
    public GoodsDetailsPresenter initPresenter() {
        return new GoodsDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Details, ranks, user info and winner messages are requested at once; each reply arrives
        // in its own set* callback in whatever order the presenter delivers them.
        mPresenter.getGrabGoodsDetails(null);
        mPresenter.getUserRankList(null);
        mPresenter.getUserInfo(mActivity);
        mPresenter.getWinningMsgList();
    }

    @Override
    public void setJoinMsgList(List<JoinMsgList> datas) {
        // 参与轮播
        if (datas != null && datas.size() > 0) {
            ArrayList<View> list = new ArrayList<View>();
            for (int i = 0; i < datas.size(); i++) {
                JoinMsgList item = datas.get(i);
                View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_join_msg_list, null);
                ImageView iv_user_avatar = (ImageView) inflate.findViewById(R.id.iv_user_avatar);
                TextView tv_user_name = (TextView) inflate.findViewById(R.id.tv_user_name);
                MyApplication.imageLoader.loadImage("https://api.shop.example" + item.image, iv_user_avatar, R.drawable.default_avatar);
                // An empty nickname falls back to a fixed anonymous-user sentence instead of the
                // coloured HTML line.
                if (!TextUtils.isEmpty(item.nickName)) {
                    tv_user_name.setText(Html.fromHtml("<html>\n" +
                            "<body>\n" +
                            "<P>\n" +
                            "<font color=\"#cc33ff\">" + item.nickName + "</font><font color=\"#ffffff\">参与了每天热抢</font></html>"));
                } else {
                    tv_user_name.setText("一位不愿意透漏姓名的用户参与了每日热抢！");
                }
                list.add(inflate);
            }
        }
    }

    @Override
    public void setWinningMsgList(List<WinningMsgList> datas) {
        // Entries of type "1" feed the winner marquee and type "2" the participant marquee; any
        // other type is dropped, and a null or empty list changes nothing.
        ArrayList<WinningMsgList> marqueeList = new ArrayList<>();
        ArrayList<WinningMsgList> participantList = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                WinningMsgList data = datas.get(i);
                if (data.type.equals("1")) {
                    marqueeList.add(data);
                } else if (data.type.equals("2")) {
                    participantList.add(data);
                }
            }
            // 参与轮播

            ArrayList<View> list = new ArrayList<View>();
            // Builds one participant view per entry each call. The HTML text depends on orderType,
            // "2" and "4" share the same wording, and an unlisted orderType leaves the text empty.
            if (participantList.size() > 0) {
                for (int i = 0; i < participantList.size(); i++) {
                    View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_join_msg_list, null);
                    SuperImageView iv_user_avatar = (SuperImageView) inflate.findViewById(R.id.iv_user_avatar);
                    final TextView tv_user_name = (TextView) inflate.findViewById(R.id.tv_user_name);
                    RelativeLayout rl_join_msg = (RelativeLayout) inflate.findViewById(R.id.rl_join_msg);

                    String signUpText = "";
                    final WinningMsgList item = participantList.get(i);
                    if (item.orderType.equals("3")) {
                        signUpText = "<html>\n" +
                                "<body>\n" +
                                "<P>\n" +
                                "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                "<font color=\"#000000\">参与了许愿树</font></html>";
                    } else if (item.orderType.equals("2")) {
                        signUpText = "<html>\n" +
                                "<body>\n" +
                                "<P>\n" +
                                "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                "<font color=\"#000000\">参与了每日热抢</font></html>";
                    } else if (item.orderType.equals("1")) {
                        signUpText = "<html>\n" +
                                "<body>\n" +
                                "<P>\n" +
                                "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                "<font color=\"#000000\">参与了免单挑战</font></html>";
                    } else if (item.orderType.equals("4")) {
                        signUpText = "<html>\n" +
                                "<body>\n" +
                                "<P>\n" +
                                "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                "<font color=\"#000000\">参与了每日热抢</font></html>";
                    }
                    tv_user_name.setText(Html.fromHtml(signUpText));

                    MyApplication.imageLoader.loadImage("https://api.shop.example" + item.image, iv_user_avatar, R.drawable.default_avatar);
                    // A tap on a participant line opens the wish tree for orderType "3" and the
                    // goods page with goodsId for "1" or "4"; "2" does nothing.
                    rl_join_msg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.orderType.equals("3")) {
                                startActivity(new Intent(mActivity, WishTreeActivity.class));
                            } else if (item.orderType.equals("2")) {

                            } else if (item.orderType.equals("1")) {
                                startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id",item.goodsId));

                            }else if (item.orderType.equals("4")) {
                                startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id",item.goodsId));

                            }
                        }
                    });
                    list.add(inflate);
                }
                // Row 0 may not be bound yet when this reply arrives; the views are then parked in
                // joinViews and applied by convert.
                if (up_marqueeview != null) {
                    up_marqueeview.setViews(list);
                } else {
                    joinViews = list;
                }
            }
            //获奖轮播
            if (marqueeAdapters == null) {
                if (marqueeList.size() > 0) {
                    marqueeAdapters = new CommonAdapter<WinningMsgList>(mActivity, R.layout.item_winning_msg_list, marqueeList) {
                        @Override
                        protected void convert(ViewHolder viewHolder, final WinningMsgList item, int position) {
                            ImageView iv_user_avatar = (ImageView) viewHolder.getView(R.id.iv_user_avatar);
                            TextView tv_user_name = (TextView) viewHolder.getView(R.id.tv_user_name);
                            MyApplication.imageLoader.loadImage("https://api.shop.example" + item.image, iv_user_avatar, R.drawable.default_avatar);
                            String signUpText = "";
                            // Every entry in marqueeList has type "1", so this branch runs for
                            // each bound item and sets the logo, the full-opacity background and
                            // the text chosen by orderType.
                            if (item.type.equals("1")) {
                                viewHolder.getView(R.id.iv_zhan_shen_logo).setVisibility(View.VISIBLE);
                                viewHolder.setImageResource(R.id.iv_zhan_shen_bg, R.drawable.zhan_shen_bg);
                                viewHolder.getView(R.id.iv_zhan_shen_bg).setAlpha(1.0f);
                                if (item.orderType.equals("3")) {
                                    signUpText = "<html>\n" +
                                            "<body>\n" +
                                            "<P>\n" +
                                            "<font color=\"#00ff00\">" + item.nickName + "</font><font color=\"#ffffff\">在</font><font color=\"#00ff00\">许愿树</font><font color=\"#ffffff\">活动中</font><font color=\"#00ff00\">实现了愿望</font></html>";

                                } else if (item.orderType.equals("2")) {
                                    signUpText = "<html>\n" +
                                            "<body>\n" +
                                            "<P>\n" +
                                            "<font color=\"#00ff00\">" + item.nickName + "</font><font color=\"#ffffff\">在</font><font color=\"#00ff00\">每日热抢</font><font color=\"#ffffff\">活动中</font><font color=\"#00ff00\">免费获得" + item.goodsName + "</font></html>";
                                } else if (item.orderType.equals("1")) {
                                    signUpText = "<html>\n" +
                                            "<body>\n" +
                                            "<P>\n" +
                                            "<font color=\"#00ff00\">" + item.nickName + "</font><font color=\"#ffffff\">在</font><font color=\"#00ff00\">免单挑战</font><font color=\"#ffffff\">活动中</font><font color=\"#00ff00\">免费获得" + item.goodsName + "</font></html>";
                                }else if (item.orderType.equals("4")) {
                                    signUpText = "<html>\n" +
                                            "<body>\n" +
                                            "<P>\n" +
                                            "<font color=\"#00ff00\">" + item.nickName + "</font><font color=\"#ffffff\">在</font><font color=\"#00ff00\">免单挑战</font><font color=\"#ffffff\">活动中</font><font color=\"#00ff00\">免费获得" + item.goodsName + "</font></html>";
                                }
                            }
                            final View rel_first_winning = viewHolder.getView(R.id.rel_first_winning);
                            tv_user_name.setText(Html.fromHtml(signUpText));
                            rel_first_winning.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (item.type.equals("1")) {
                                        if (item.orderType.equals("3")) {
                                            startActivity(new Intent(mActivity, WishTreeActivity.class));
                                        } else if (item.orderType.equals("2")) {

                                        } else if (item.orderType.equals("1")) {
                                            startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id",item.goodsId));
                                        }else if (item.orderType.equals("4")) {
                                            startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id",item.goodsId));

                                        }
                                    } else if (item.type.equals("2")) {
                                        if (item.orderType.equals("3")) {
                                            startActivity(new Intent(mActivity, WishTreeActivity.class));
                                        } else if (item.orderType.equals("2")) {

                                        } else if (item.orderType.equals("1")) {
                                            startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id",item.goodsId));
                                        }else if (item.orderType.equals("4")) {
                                            startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id",item.goodsId));
                                        }
                                    }
                                }
                            });
                        }
                    };
                    // The flip listener below is installed with the first adapter, and also when
                    // that first call carried no winner entries.
                    mMarqueeView_coloure.setAdapter(marqueeAdapters);
                } else if (datas != null && datas.size() > 0) {
                }

                mMarqueeView_coloure.setIFlipListener(new MarqueeView.IFlipListener() {
                    @Override
                    public void onFilpStart(int position, View self) {

                    }

                    @Override
                    public void onFilpSelect(int position, View self) {
                        // When the item at position 2 is flipped in, the whole winner marquee is
                        // hidden; onResume makes it visible again.
                        if (position == 2) {
                            mMarqueeView_coloure.setVisibility(View.GONE);

                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the winner marquee again each time the screen resumes, undoing the hide from the
        // flip listener.
        mMarqueeView_coloure.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserRankList(List<UserRankList> datas) {
        // The same list object is cleared and refilled, so the rank adapter that already holds it
        // sees the new entries.
        if (rankList == null) {
            rankList = new ArrayList<>();
        } else {
            rankList.clear();
        }
        // Keeps at most five entries: seven become the first five, and exactly five take the else
        // branch unchanged.
        if (datas.size() > 5) {
            for (int i = 0; i < 5; i++) {
                rankList.add(datas.get(i));
            }
        } else {
            rankList.addAll(datas);
            // Fewer than four entries are topped up to exactly four with new entries carrying a
            // fixed avatar name: zero gives four added, one gives three, three gives one, and four
            // or five are left as they are.
            if (rankList.size() < 4) {
                UserRankList ran = new UserRankList();
                ran.user_avatar = "13213232.jpeg";
                rankList.add(ran);
                if (rankList.size() < 4) {
                    UserRankList ran1 = new UserRankList();
                    ran1.user_avatar = "13213232.jpeg";
                    rankList.add(ran1);
                    if (rankList.size() < 4) {
                        UserRankList ran2 = new UserRankList();
                        ran2.user_avatar = "13213232.jpeg";
                        rankList.add(ran2);
                        if (rankList.size() < 4) {
                            UserRankList ran3 = new UserRankList();
                            ran3.user_avatar = "13213232.jpeg";
                            rankList.add(ran3);
                        }
                    }
                }
            }
        }
        // Before row 0 is bound there is no rank adapter, so the row is rebound and convert
        // creates the adapter around rankList; afterwards the adapter gets the data directly.
        if (rankAdapter == null) {
            adapter.notifyItemChanged(0);
        } else {
            rankAdapter.setNewData(rankList);
        }
    }

    @Override
    public void setGoodsTalkList(List<GoodsTalkList> datas) {
        if (talkList == null) {
            talkList = new ArrayList();
        } else {
            talkList.clear();
        }
        // Keeps at most two talk entries; with two or fewer all are copied.
        if (datas.size() > 2) {
            for (int i = 0; i < 2; i++) {
                talkList.add(datas.get(i));
            }
        } else {
            talkList.addAll(datas);
        }
        // Same rule as the rank list: rebind row 1 if its inner adapter does not exist yet,
        // otherwise refresh the adapter.
        if (talkAdapter == null) {
            adapter.notifyItemChanged(1);
        } else {
            talkAdapter.setNewData(talkList);
        }
    }

    @Override
    public void setGoodsList(List<GoodsList> datas) {
        // The presenter's list is kept by reference, not copied; it feeds the horizontal goods
        // strip in row 2.
        goodsList = datas;
        if (goodsAdapter == null) {
            adapter.notifyItemChanged(2);
        } else {
            goodsAdapter.setNewData(goodsList);
        }
    }

    @Override
    public void setGrabGoodsDetails(GrabGoodsDetails data) {
        // Details arrive first; only with a non-null result are talks and related goods requested
        // for its id. All rows are rebound either way, and they render without details when it is
        // null.
        dataBean = data;
        if (dataBean != null) {
            mPresenter.getGoodsTalkList(dataBean.id);
            mPresenter.getGoodsList(dataBean.id);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks come from the views registered with addOnClickListener in convert; the rank
        // and talk pages need loaded details, and the two record pages need login.
        switch (view.getId()) {
            case R.id.tv_zhan_shen_more:
                if (dataBean != null) {
                    // The rank page receives the goods id and type 2.
                    startActivity(new Intent(mActivity, UserRankActivity.class).putExtra("id", dataBean.id).putExtra("type", 2));
                }
                break;
            case R.id.tv_goods_talk_more:
                if (dataBean != null) {
                    startActivity(new Intent(mActivity, GoodsTalkListActivity.class).putExtra("id", dataBean.id));
                }
                break;
            case R.id.tv_join_record_list:
                if (isLogin()) {
                    startActivity(new Intent(mActivity, GrabOrderListActivity.class));
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.tv_join_record_count_list:
                if (isLogin()) {
                    startActivity(new Intent(mActivity, ParticipateActivity.class));
                } else {
                    toLoginActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created on the first countdown and reused afterwards; only WHAT_COUNT_DOWN messages are
     * handled.
     */
    private Handler handler;
    private final static int WHAT_COUNT_DOWN = 0x00;

    /**
     * Each tick parses SystemTime, adds one second, writes it back and shows it against EndTime.
     * When the two strings match exactly, the ticks stop and details are reloaded; otherwise the
     * next tick is queued one second later. For example, 12:00:58 to an end of 12:01:00 takes two
     * ticks. A parse failure is printed and ends the chain, because no further tick is queued. The
     * handler is built once, so it keeps updating the CountDownView passed on the first call.
     */
    private void getDownTime(final CountDownView mCountDownView) {
        if (handler == null) {
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case WHAT_COUNT_DOWN:
                            try {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date data = dateFormat.parse(dataBean.SystemTime);
                                dataBean.SystemTime = dateFormat.format(new Date(data.getTime() + 1000));
                                mCountDownView.setTimeText(dataBean.SystemTime, dataBean.EndTime);
                                // The match is a plain string compare, so EndTime must use the
                                // same yyyy-MM-dd HH:mm:ss format for the countdown to stop here.
                                if (TextUtils.equals(dataBean.SystemTime, dataBean.EndTime)) {
                                    handler.removeMessages(WHAT_COUNT_DOWN);
                                    mPresenter.getGrabGoodsDetails(null);
                                } else {
                                    handler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            };
        }
        // Dropping a queued tick before sending a new one keeps a single one-second chain running.
        if (handler.hasMessages(WHAT_COUNT_DOWN)) {
            handler.removeMessages(WHAT_COUNT_DOWN);
        }
        handler.sendEmptyMessage(WHAT_COUNT_DOWN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so no tick arrives after the screen is destroyed.
        if (handler != null && handler.hasMessages(WHAT_COUNT_DOWN)) {
            handler.removeMessages(WHAT_COUNT_DOWN);
            handler = null;
        }
    }

    @Override
    public void setGoodsDetails(GoodsDetails data) {

    }

    /**
     * Maps item type 1, 2 and 3 to the header, talk and details layouts; convert fills each row
     * from the activity's fields.
     */
    private class GrabGoodsDetailsContentAdapter extends BaseMultiItemQuickAdapter<GrabGoodsDetailsContent, BaseViewHolder> {

        public GrabGoodsDetailsContentAdapter(List<GrabGoodsDetailsContent> data) {
            super(data);
            addItemType(1, R.layout.item_today_grab_1);
            addItemType(2, R.layout.item_today_grab_2);
            addItemType(3, R.layout.item_today_grab_3);
        }

        @Override
        protected void convert(BaseViewHolder helper, GrabGoodsDetailsContent item) {
            if (item.getItemType() == 1) {
                final Banner mBanner = helper.getView(R.id.mBanner);
                // Remembers the participant marquee view for setWinningMsgList and applies any
                // views that arrived before this bind.
                up_marqueeview = helper.getView(R.id.up_marqueeview);
                if (joinViews != null) {
                    up_marqueeview.setViews(joinViews);
                    joinViews = null;
                }
                mBanner.setBannerStyle(2);
                CountDownView mCountDownView = helper.getView(R.id.mCountDownView);
                TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
                TextView tv_goods_name = helper.getView(R.id.tv_goods_name);

                RecyclerView rv_zhan_shen = helper.getView(R.id.rv_zhan_shen);
                rv_zhan_shen.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                // Created once around rankList, which may still be null at this first bind;
                // setUserRankList later passes the filled list.
                if(rankAdapter == null){
                    rankAdapter = new GoodsZhanShenAdapter(0,rankList);
                }
                rv_zhan_shen.setAdapter(rankAdapter);
                RelativeLayout rl_zhan_shen_more = helper.getView(R.id.tv_zhan_shen_more);
                TextView tv_join_record_list = helper.getView(R.id.tv_join_record_list);
                TextView tv_join_record_count_list = helper.getView(R.id.tv_join_record_count_list);

                if (dataBean != null) {
                    // The banner shows the detail images; a tap opens the full-size viewer at the
                    // tapped page, with each image path prefixed by the image host.
                    if(dataBean.imgs != null && dataBean.imgs.size() > 0){
                        final List<BannerList> banners = new ArrayList<>();
                        for (int i = 0; i < dataBean.imgs.size(); i++) {
                            banners.add(new BannerList(dataBean.imgs.get(i)));
                        }
                        mBanner.setImages(banners).setImageLoader(new BannerImageLoader(R.layout.item_banner)).setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                ArrayList<String> images = new ArrayList<String>();
                                for (int i = 0; i < banners.size(); i++) {
                                    images.add("https://api.shop.example" + banners.get(i).image);
                                }
                                startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                                        .putExtra("page", position).putStringArrayListExtra("images", images));
                            }
                        }).start();
                    }
                    // The countdown is set up only while SystemTime is empty, which is true once
                    // per freshly fetched details object. currentTime and endDate are copied into
                    // the fields the ticks use, and ticking starts only if time remains. Later
                    // rebinds of the same object skip this block.
                    if (TextUtils.isEmpty(dataBean.SystemTime)) {
                        dataBean.StartTime = dataBean.currentTime;
                        dataBean.EndTime = dataBean.endDate;
                        dataBean.SystemTime = dataBean.currentTime;
                        long countdown = mCountDownView.getTimeDifferenceMillis(dataBean.SystemTime, dataBean.EndTime);
                        if (countdown > 0) {
                            getDownTime(mCountDownView);
                        }
                    }
                    if(!TextUtils.isEmpty(dataBean.price)){
                        // The price gets a currency prefix scaled to 0.7 and a value formatted by
                        // AtyUtils.get2Point; an empty price leaves the text unchanged.
                        tv_goods_price.setText(SpannableStringUtils.getBuilder("¥ ").setProportion(0.7f).append(AtyUtils.get2Point(dataBean.price)).create());
                    }
                    tv_goods_name.setText(dataBean.goodsName);

                }
                // Registering these ids routes their taps to onItemChildClick.
                helper.addOnClickListener(R.id.tv_zhan_shen_more);
                helper.addOnClickListener(R.id.tv_join_record_list);
                helper.addOnClickListener(R.id.tv_join_record_count_list);
            } else if (item.getItemType() == 2) {
                RelativeLayout rl_goods_talk = helper.getView(R.id.rl_goods_talk);
                TextView tv_goods_talk_count = helper.getView(R.id.tv_goods_talk_count);
                TextView tv_goods_talk_more = helper.getView(R.id.tv_goods_talk_more);
                RecyclerView rv_goods_talk = helper.getView(R.id.rv_goods_talk);
                rv_goods_talk.setLayoutManager(new LinearLayoutManager(mActivity));
                // Created once around talkList; setGoodsTalkList refreshes it after the first
                // bind.
                if(talkAdapter == null){
                    talkAdapter = new GoodsTalkListAdapter(0, talkList, 1);
                }
                rv_goods_talk.setAdapter(talkAdapter);
                if (dataBean != null) {
                    // The count comes from the details, not from talkList, which holds at most two
                    // entries.
                    tv_goods_talk_count.setText("商品评价(" + dataBean.evaluateCount + ")");
                }
                helper.addOnClickListener(R.id.tv_goods_talk_more);
            } else if (item.getItemType() == 3) {
                RelativeLayout rl_goods_info = helper.getView(R.id.rl_goods_info);
                WebView mWebView = helper.getView(R.id.mWebView);
                // Long presses on the details WebView are turned off through AtyUtils.
                AtyUtils.cancelLongClick(mWebView);
                RecyclerView rv_goods = helper.getView(R.id.rv_goods);
                rv_goods.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                // Created once around goodsList; setGoodsList passes new data to it afterwards.
                if(goodsAdapter == null){
                    goodsAdapter = new GoodsListAdapter(R.layout.item_goods_list_horizontal, goodsList);
                }
                rv_goods.setAdapter(goodsAdapter);
                if (dataBean != null) {
                    // The goods HTML is loaded with a style rule that scales images to the view
                    // width and adds side margins; the image host is the base URL for relative
                    // paths.
                    mWebView.loadDataWithBaseURL("https://api.shop.example", "<style> img { max-width:100% ; height:auto;} </style>" + "<div style=\"margin:0 8px;\">" + dataBean.goodsInfo, "text/html", "UTF-8", null);
                }
            }
        }
    }

    // 实现功能，狂暖枪已经关闭 关闭当前界面
    @Override
    public void Theheatgunisnotopen() {
        // A new dialog is built and stored on each call.
        defaultHintDialog = new DefaultHintDialog(mActivity);
        defaultHintDialog.showHintDialog2("亲活动还未开启哦", new DefaultHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                finish();
            }

            @Override
            public void clickCancelButton() {
                finish();
            }
        });
    }

    @Override
    public void addShoppingCarSuccess() {
    }

    @Override
    public void setShoppingAgreement(WebContents data) {
    }

    @Override
    public void setCartCount(int count) {
    }

    @Override
    public void addCollectSuccess(String id, boolean isCollect) {
    }

    /**
     * Null until setUserInfo delivers a user; the paid join reads its points.
     */
    UserInfo user;

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // A null reply keeps the previous user.
        if (userInfo != null) {
            user = userInfo;

        }

    }

    /**
     * On a LoginEvent, all initial requests run again so user info and details match the new
     * login.
     */
    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        initData();

    }
}
