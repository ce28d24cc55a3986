/*
 * Shows the detail screen for one product, whose id comes from the "id" intent extra, and lets the
 * user collect it, add it to the cart, buy it or start a free-order challenge. initData fires six
 * presenter requests. Each answer arrives in a set… callback, which stores the data and then
 * either re-binds one of the three fixed rows of the outer list or feeds the nested adapter that
 * the row created. The bottom buttons open GoodsSpecListDialog, which reports the chosen spec back
 * through onCallback. From there the item goes to the cart, or AddOrderGoodsActivity starts with
 * request code 99, and an OK result reloads the details. The tab bar (GoodsSwitchView) and the
 * list scroll position are kept in step in both directions.
 */
package cn.melvirio.amusehouse.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.aframework.widget.pager.UPMarqueeView;
import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GoodsListAdapter;
import cn.melvirio.amusehouse.adapter.GoodsTalkListAdapter;
import cn.melvirio.amusehouse.adapter.GoodsZhanShenAdapter;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.BannerList;
import cn.melvirio.amusehouse.bean.GoodsDetails;
import cn.melvirio.amusehouse.bean.GoodsDetailsContent;
import cn.melvirio.amusehouse.bean.GoodsList;
import cn.melvirio.amusehouse.bean.GoodsTalkList;
import cn.melvirio.amusehouse.bean.GrabGoodsDetails;
import cn.melvirio.amusehouse.bean.JoinMsgList;
import cn.melvirio.amusehouse.bean.OrderGoodsList;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.bean.UserRankList;
import cn.melvirio.amusehouse.bean.WebContents;
import cn.melvirio.amusehouse.bean.WinningMsgList;
import cn.melvirio.amusehouse.dialog.GoodsSpecListDialog;
import cn.melvirio.amusehouse.event.GoodsCarListEvent;
import cn.melvirio.amusehouse.event.GoodsDetailsEvent;
import cn.melvirio.amusehouse.event.LoginEvent;
import cn.melvirio.amusehouse.presenter.GoodsDetailsPresenter;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderGoodsActivity;
import cn.melvirio.amusehouse.ui.third.activity.WishTreeActivity;
import cn.melvirio.amusehouse.utils.BannerImageLoader;
import cn.melvirio.amusehouse.view.GoodsDetailsView;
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

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * @Description: 商品详情页面
 */
public class GoodsDetailsActivity extends BaseActivity<GoodsDetailsPresenter> implements
        GoodsDetailsView, View.OnClickListener, GoodsSwitchView.OnGoodsSwitchListener, BaseQuickAdapter.OnItemChildClickListener, OnCallbackListener {
    /**
     * Product id used for every presenter request; marquee clicks compare against it so they don't
     * reopen the product already shown.
     */
    private String id;
    /**
     * Outer multi-type adapter holding exactly three rows, at positions 0, 1 and 2, which the
     * setters target with notifyItemChanged.
     */
    private GoodsDetailsContentAdapter adapter;
    /**
     * Holds at most the first two reviews; setGoodsTalkList reuses this same list instance on
     * every reload.
     */
    private List<GoodsTalkList> talkList;
    private List<GoodsList> goodsList;
    /**
     * Trimmed or padded by setUserRankList to exactly four entries.
     */
    private List<UserRankList> rankList;

    /**
     * The three nested adapters stay null until their row is first bound in convert. The setters
     * test for null to choose between re-binding the outer row and calling setNewData.
     */
    private GoodsListAdapter goodsAdapter;
    private GoodsZhanShenAdapter rankAdapter;
    private GoodsTalkListAdapter talkAdapter;

    /**
     * Agreement text from the presenter; it is also pushed into tv_buy_rules if that view has
     * already been bound.
     */
    private String shoppingAgreement;
    /**
     * Created once with this activity as its callback, so every confirmed choice lands in
     * onCallback with the type number passed to showGoodsSpecListDialog.
     */
    private GoodsSpecListDialog dialogSpec;
    /**
     * Latest details, null until the first answer arrives; onClick and onItemChildClick ignore
     * taps while it is null.
     */
    private GoodsDetails dataBean;


    /**
     * Captured from row 0 when it is bound, so it is null before that; both writers check for null
     * first.
     */
    private TextView tv_buy_rules;
    /**
     * Marquee inside row 0, captured in convert; setWinningMsgList falls back to joinViews while
     * this is still null.
     */
    private UPMarqueeView up_marqueeview;
    private ArrayList<View> joinViews;// 参与轮播在第一项绑定前就到了时，先存着

    private ImageView iv_cart;
    private TextView tv_cart_count;
    private TextView tv_goods_collect;
    private TextView tv_add_cart;
    private TextView tv_buy_game;
    private TextView tv_buy_goods;

    /**
     * Closes the screen when the extra is absent or empty, because every request and comparison
     * here depends on id.
     */
    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_goods_details);
    }

    private GoodsSwitchView mGoodsSwitchView;
    private RecyclerView mRecyclerView;
    private UPMarqueeView mMarqueeView;
    private MarqueeView mMarqueeView_coloure;

    /**
     * Finds the title bar, bottom buttons, cart badge and both marquees. It builds the three-row
     * list and links list scrolling with the tab bar.
     */
    @Override
    public void initView() {
        super.initView();
        AtyUtils.setPaddingTop(mActivity, findViewById(R.id.ll_title));
        // The dialog must exist before any bottom button can be tapped, since onClick uses it
        // directly.
        dialogSpec = new GoodsSpecListDialog(mActivity, this);
        mGoodsSwitchView = (GoodsSwitchView) findViewById(R.id.mGoodsSwitchView);
        mGoodsSwitchView.setOnGoodsSwitchListener(this);
        iv_cart = (ImageView) findViewById(R.id.iv_cart);
        tv_cart_count = (TextView) findViewById(R.id.tv_cart_count);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mMarqueeView = (UPMarqueeView) findViewById(R.id.mMarqueeView);

        mMarqueeView_coloure = (MarqueeView) findViewById(R.id.mMarqueeView_coloure);
        // Enter and exit animations applied to each flip of the coloured winning-message marquee.
        mMarqueeView_coloure.setInAndOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_winning_msg_in),
                AnimationUtils.loadAnimation(mActivity, R.anim.anim_winning_msg_out));

        tv_goods_collect = (TextView) findViewById(R.id.tv_goods_collect);
        tv_add_cart = (TextView) findViewById(R.id.tv_add_cart);
        tv_buy_game = (TextView) findViewById(R.id.tv_buy_game);
        tv_buy_goods = (TextView) findViewById(R.id.tv_buy_goods);


        // All five bottom-bar views share one onClick, which dispatches on the view id.
        iv_cart.setOnClickListener(this);
        tv_goods_collect.setOnClickListener(this);
        tv_add_cart.setOnClickListener(this);
        tv_buy_game.setOnClickListener(this);
        tv_buy_goods.setOnClickListener(this);

        // One placeholder per row type. The types 1, 2 and 3 match the layouts registered in
        // GoodsDetailsContentAdapter, and their order fixes rank/price at 0, reviews at 1 and
        // recommendations/description at 2.
        List<GoodsDetailsContent> datas = new ArrayList<GoodsDetailsContent>();
        datas.add(new GoodsDetailsContent(1));
        datas.add(new GoodsDetailsContent(2));
        datas.add(new GoodsDetailsContent(3));
        adapter = new GoodsDetailsContentAdapter(datas);
        adapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second stage of smoothMoveToPosition's third case. The first scroll only brings
                // an off-screen target into view near the bottom. Once scrolling stops, the move
                // is repeated, and the target now falls within the visible range, so it is
                // scrolled up to the top.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRecyclerView, mToPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tabs are numbered from 1, so the first visible adapter position plus one is the
                // tab to highlight; for example, row 2 at the top selects tab 3.
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                mGoodsSwitchView.setIndex(pastVisiblesItems + 1);
            }
        });
    }


    /**
     * Reloads only the details when any other screen posts a GoodsDetailsEvent; the null check
     * covers events that arrive before the presenter exists.
     */
    @Subscribe
    public void setGoodsDetails(GoodsDetailsEvent event) {
        if (mPresenter != null) {
            mPresenter.getGoodsDetails(id);
        }
    }

    /**
     * Every bottom action needs loaded details and a logged-in user; a tap while logged out goes
     * to the login screen, and a tap before the details load does nothing.
     */
    @Override
    public void onClick(View v) {
        if (dataBean != null) {
            if (isLogin()) {
                switch (v.getId()) {
                    case R.id.iv_cart:
                        // Opens the main screen with index 4 as its "index" extra.
                        startActivity(new Intent(mActivity, MainActivity.class).putExtra("index", 4));
                        break;
                    case R.id.tv_goods_collect:
                        // Passes true, meaning add, unless the product is currently collected. For
                        // example, isCollect "1" sends false, and addCollectSuccess then flips the
                        // local flag.
                        mPresenter.addCollect(dataBean.id, !TextUtils.equals(dataBean.isCollect, "1"));
                        break;
                    // The first argument of showGoodsSpecListDialog (1 cart, 2 challenge, 3 buy)
                    // comes back unchanged as the type in onCallback. Cart and buy pass price,
                    // while the challenge passes setPrice.
                    case R.id.tv_add_cart:
                        //加入购物车
                        dialogSpec.showGoodsSpecListDialog(1, dataBean.id, dataBean.getGoodsImage(),
                                Double.valueOf(dataBean.price), Double.valueOf(dataBean.price));
                        break;
                    case R.id.tv_buy_game:
                        //免单挑战
                        dialogSpec.showGoodsSpecListDialog(2, dataBean.id, dataBean.getGoodsImage(),
                                Double.valueOf(dataBean.setPrice), Double.valueOf(dataBean.setPrice));
                        break;
                    case R.id.tv_buy_goods:
                        //立即购买
                        dialogSpec.showGoodsSpecListDialog(3, dataBean.id, dataBean.getGoodsImage(),
                                Double.valueOf(dataBean.price), Double.valueOf(dataBean.price));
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
     * Reads the dialog's result by position: 0 goods id, 1 spec id, 2 spec name, 3 and 4 prices, 5
     * count. Slot 6, the image, is read only for type 3. The primitive casts unbox the Double and
     * Integer values the dialog supplies.
     */
    @Override
    public void onCallback(int type, Object... obj) {
        String goods_id = (String) obj[0];
        String spec_id = (String) obj[1];
        String spec_name = (String) obj[2];
        double price = (double) obj[3];
        double price2 = (double) obj[4];
        int count = (int) obj[5];
        switch (type) {
            case 1://加入购物车
                // The badge and cart refresh follow in addShoppingCarSuccess once the presenter
                // reports success.
                mPresenter.addShoppingCar(goods_id, spec_id, count);
                break;
            case 2://免费挑战
            {
                // Challenge orders always list quantity 1 and use the first spec's image, while
                // the chosen count travels separately in the "count" extra along with "goodsId".
                List<OrderGoodsList> goodsList = new ArrayList<OrderGoodsList>();
                goodsList.add(new OrderGoodsList(goods_id, dataBean.specs.get(0).imageSpec, dataBean.goodsName,
                        spec_id, spec_name, price, price2, 1));
                startActivityForResult(new Intent(mActivity, AddOrderGoodsActivity.class).putExtra("type", 1)
                        .putExtra("goods", JSON.toJSONString(goodsList)).putExtra("id", spec_id)
                        .putExtra("goodsId", dataBean.id).putExtra("count", count), 99);
            }
            break;
            case 3://立即购买
            {
                // Direct purchase takes the image the dialog picked and lists the chosen count as
                // the quantity; it sends "type" 2 and no "goodsId".
                String img = (String) obj[6];
                List<OrderGoodsList> goodsList = new ArrayList<OrderGoodsList>();
                goodsList.add(new OrderGoodsList(goods_id, img, dataBean.goodsName,
                        spec_id, spec_name, price, price2, count));
                startActivityForResult(new Intent(mActivity, AddOrderGoodsActivity.class).putExtra("type", 2)
                        .putExtra("goods", JSON.toJSONString(goodsList)).putExtra("id", spec_id)
                        .putExtra("count", count), 99);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an order screen that finishes with RESULT_OK and result data triggers a reload, so
        // participant counts and prices reflect the new order; cancelling changes nothing.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            mPresenter.getGoodsDetails(id);
        }
    }

    /**
     * Converts the 1-based tab number to a 0-based row; tab 1 scrolls to row 0.
     */
    @Override
    public void onGoodsSwitch(int index) {
        smoothMoveToPosition(mRecyclerView, index - 1);
    }

    /**
     * Picks a scroll strategy from the target's place relative to the visible children. For
     * example, with rows 0 and 1 on screen, target 1 scrolls by child 1's top, and target 2 takes
     * the two-stage path.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            //第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //第二种可能:跳转位置在第一个可见项之后，且在最后一个可见项之前
            int movePosition = position - firstItem;
            // Guards getChildAt against an index outside the children currently laid out.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            //第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // Saves the target and arms the flag so the idle callback finishes the move by taking
            // the middle branch.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * Set only by the third case of smoothMoveToPosition and cleared by the first idle callback
     * that follows it.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * HTML-encodes user-supplied names before they are placed inside markup for Html.fromHtml, so
     * characters such as < or & show literally. A null stays null, and string concatenation then
     * writes it as the text null.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }


    @Override
    public GoodsDetailsPresenter initPresenter() {
        return new GoodsDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Starts all six loads. It is also rerun on every LoginEvent, which makes each setter replace
     * its earlier data rather than append to it.
     */
    @Override
    public void initData() {
        mPresenter.getGoodsDetails(id);
        mPresenter.getUserRankList(id);
        mPresenter.getGoodsTalkList(id);
        mPresenter.getGoodsList(id);
        mPresenter.getShoppingAgreement();
        mPresenter.getWinningMsgList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart badge is refreshed on every return to this screen, so changes made elsewhere
        // show up.
        mPresenter.getCartCount();
    }


    private CommonAdapter<JoinMsgList> marqueeAdapter;
    /**
     * Built only on the first setWinningMsgList call that has winning entries; later calls keep it
     * even if the messages have changed.
     */
    private CommonAdapter<WinningMsgList> marqueeAdapters;

    @Override
    public void setJoinMsgList(List<JoinMsgList> datas) {
        // A null or empty list leaves the marquee's current views untouched; otherwise one view
        // per entry replaces the whole set.
        if (datas != null && datas.size() > 0) {
            ArrayList<View> list = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                JoinMsgList item = datas.get(i);
                View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_join_msg_list, null);
                ImageView iv_user_avatar = (ImageView) inflate.findViewById(R.id.iv_user_avatar);
                TextView tv_user_name = (TextView) inflate.findViewById(R.id.tv_user_name);
                // Avatar paths are relative, so the API host is prepended; the default avatar
                // shows while loading or on failure.
                MyApplication.imageLoader.loadImage("https://api.shop.example" + item.image, iv_user_avatar, R.drawable.default_avatar);
                // An empty nickname switches to a fixed anonymous sentence instead of the coloured
                // name markup.
                if (!TextUtils.isEmpty(item.nickName)) {
                    tv_user_name.setText(Html.fromHtml("<html>\n<body>\n<P>\n<font color=\"#cc33ff\">" + escapeHtml(item.nickName) + "</font><font color=\"#ffffff\">参与了每天热抢</font></html>"));
                } else {
                    tv_user_name.setText("一位不愿意透漏姓名的用户参与了每日热抢！");
                }
                list.add(inflate);
            }
            mMarqueeView.setViews(list);
        }
    }

    @Override
    public void setWinningMsgList(List<WinningMsgList> datas) {
        ArrayList<WinningMsgList> marqueeList = new ArrayList<>();
        ArrayList<WinningMsgList> participantList = new ArrayList<>();
        // Splits entries by type: "1" feeds the coloured winning marquee and "2" feeds the
        // participant marquee in row 0; any other type is dropped.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                WinningMsgList data = datas.get(i);
                if (data.type.equals("1")) {
                    marqueeList.add(data);
                } else if (data.type.equals("2")) {
                    participantList.add(data);
                }
            }
            ArrayList<View> list = new ArrayList<>();
            if (participantList.size() > 0) {
                for (int i = 0; i < participantList.size(); i++) {
                    View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_join_msg_list, null);
                    SuperImageView iv_user_avatar = (SuperImageView) inflate.findViewById(R.id.iv_user_avatar);
                    TextView tv_user_name = (TextView) inflate.findViewById(R.id.tv_user_name);
                    RelativeLayout rl_join_msg = (RelativeLayout) inflate.findViewById(R.id.rl_join_msg);
                    String signUpText = "";
                    WinningMsgList item = participantList.get(i);
                    // Builds the line for each known orderType; an unknown orderType keeps the
                    // empty string and shows a blank line.
                    if (item.orderType.equals("3")) {
                        //许愿树活动
                        signUpText = "<html>\n<body>\n<P>\n<font color=\"#00ff00\">" + escapeHtml(item.nickName) + "</font><font color=\"#000000\">参与了许愿树</font></html>";

                    } else if (item.orderType.equals("2")) {
                        //每日热抢
                        signUpText = "<html>\n<body>\n<P>\n<font color=\"#00ff00\">" + escapeHtml(item.nickName) + "</font><font color=\"#000000\">参与了每日热抢</font></html>";

                    } else if (item.orderType.equals("1")) {
                        //免单挑战
                        signUpText = "<html>\n<body>\n<P>\n<font color=\"#00ff00\">" + escapeHtml(item.nickName) + "</font><font color=\"#000000\">参与了免单挑战</font></html>";

                    } else if (item.orderType.equals("4")) {
                        //每日热抢
                        signUpText = "<html>\n<body>\n<P>\n<font color=\"#00ff00\">" + escapeHtml(item.nickName) + "</font><font color=\"#000000\">参与了每日热抢</font></html>";

                    }

                    tv_user_name.setText(Html.fromHtml(signUpText));
                    MyApplication.imageLoader.loadImage("https://api.shop.example" + item.image, iv_user_avatar, R.drawable.default_avatar);
                    // Clicks route by orderType. Types "1" and "4" open another copy of this
                    // screen for that goods id, but not when the id equals the one shown, so the
                    // same page is never stacked on itself.
                    rl_join_msg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.orderType.equals("3")) {
                                //许愿树活动
                                startActivity(new Intent(mActivity, WishTreeActivity.class));
                            } else if (item.orderType.equals("2")) {
                                //每日热抢
                                startActivity(new Intent(mActivity, TodayGrabActivity.class));
                            } else if (item.orderType.equals("1")) {
                                //免单挑战
                                if (!id.equals(item.goodsId)) {
                                    startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id", item.goodsId));
                                }
                            } else if (item.orderType.equals("4")) {
                                //每日热抢
                                if (!id.equals(item.goodsId)) {
                                    startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id", item.goodsId));
                                }
                            }
                        }
                    });
                    list.add(inflate);
                }
                // If row 0 has not been bound yet there is no view to fill. The views wait in
                // joinViews until convert installs them and clears the field.
                if (up_marqueeview != null) {
                    up_marqueeview.setViews(list);
                } else {
                    joinViews = list;
                }
            }
            if (marqueeAdapters == null) {
                if (marqueeList.size() > 0) {
                    marqueeAdapters = new CommonAdapter<WinningMsgList>(mActivity, R.layout.item_winning_msg_list, marqueeList) {

                        // Items here come only from marqueeList, so their type is always "1" and
                        // the winning-style logo and background are shown for every entry.
                        protected void convert(ViewHolder viewHolder, WinningMsgList item, int position) {
                            ImageView iv_user_avatar = (ImageView) viewHolder.getView(R.id.iv_user_avatar);
                            TextView tv_user_name = (TextView) viewHolder.getView(R.id.tv_user_name);
                            MyApplication.imageLoader.loadImage("https://api.shop.example" + item.image, iv_user_avatar, R.drawable.default_avatar);
                            String signUpText = "";

                            if (item.type.equals("1")) {
                                // Makes the logo and the fully opaque background visible, since
                                // recycled item views could otherwise carry other settings.
                                viewHolder.getView(R.id.iv_zhan_shen_logo).setVisibility(View.VISIBLE);
                                viewHolder.setImageResource(R.id.iv_zhan_shen_bg,R.drawable.zhan_shen_bg);
                                viewHolder.getView(R.id.iv_zhan_shen_bg).setAlpha(1.0f);
                                if (item.orderType.equals("3")) {
                                    //许愿树活动
                                    signUpText ="<html>\n<body>\n<P>\n<font color=\"#00ff00\">" + escapeHtml(item.nickName) + "</font><font color=\"#ffffff\">在</font><font color=\"#00ff00\">许愿树</font><font color=\"#ffffff\">活动中</font><font color=\"#00ff00\">实现了愿望</font></html>";

                                } else if (item.orderType.equals("2")) {
                                    //每日热抢
                                    signUpText ="<html>\n<body>\n<P>\n<font color=\"#00ff00\">" + escapeHtml(item.nickName) + "</font><font color=\"#ffffff\">在</font><font color=\"#00ff00\">每日热抢</font><font color=\"#ffffff\">活动中</font><font color=\"#00ff00\">免费获得"+ escapeHtml(item.goodsName)+"</font></html>";

                                } else if (item.orderType.equals("1")) {
                                    //免单挑战
                                    signUpText ="<html>\n<body>\n<P>\n<font color=\"#00ff00\">" + escapeHtml(item.nickName) + "</font><font color=\"#ffffff\">在</font><font color=\"#00ff00\">免单挑战</font><font color=\"#ffffff\">活动中</font><font color=\"#00ff00\">免费获得"+ escapeHtml(item.goodsName)+"</font></html>";

                                } else if (item.orderType.equals("4")) {
                                    //每日热抢
                                    signUpText ="<html>\n<body>\n<P>\n<font color=\"#00ff00\">" + escapeHtml(item.nickName) + "</font><font color=\"#ffffff\">在</font><font color=\"#00ff00\">免单挑战</font><font color=\"#ffffff\">活动中</font><font color=\"#00ff00\">免费获得"+ escapeHtml(item.goodsName)+"</font></html>";

                                }
                            }
                            tv_user_name.setText(Html.fromHtml(signUpText));
                            // Uses the same routing as the participant marquee, including the
                            // check that skips reopening the current product.
                            viewHolder.getView(R.id.rel_first_winning).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (item.type.equals("1")) {
                                        if (item.orderType.equals("3")) {
                                            //许愿树活动
                                            startActivity(new Intent(mActivity, WishTreeActivity.class));
                                        } else if (item.orderType.equals("2")) {
                                            //每日热抢
                                            startActivity(new Intent(mActivity, TodayGrabActivity.class));
                                        } else if (item.orderType.equals("1")) {
                                            //免单挑战
                                            if (!id.equals(item.goodsId)) {
                                                startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id", item.goodsId));
                                            }
                                        } else if (item.orderType.equals("4")) {
                                            //每日热抢
                                            if (!id.equals(item.goodsId)) {
                                                startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id", item.goodsId));
                                            }
                                        }
                                    } else if (item.type.equals("2")) {
                                        if (item.orderType.equals("3")) {
                                            //许愿树活动
                                            startActivity(new Intent(mActivity, WishTreeActivity.class));
                                        } else if (item.orderType.equals("2")) {
                                            //每日热抢
                                            startActivity(new Intent(mActivity, TodayGrabActivity.class));
                                        } else if (item.orderType.equals("1")) {
                                            //免单挑战
                                            if (!id.equals(item.goodsId)) {
                                                startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id", item.goodsId));
                                            }
                                        } else if (item.orderType.equals("4")) {
                                            //每日热抢
                                            if (!id.equals(item.goodsId)) {
                                                startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id", item.goodsId));
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    };
                    mMarqueeView_coloure.setAdapter(marqueeAdapters);
                } else if (datas != null && datas.size() > 0) {

                }

                // Registered at most once, together with the adapter. When the marquee flips to
                // position 2, the third entry, the marquee hides itself; onPostResume shows it
                // again.
                mMarqueeView_coloure.setIFlipListener(new MarqueeView.IFlipListener() {
                    @Override
                    public void onFilpStart(int out, View outView) {

                    }

                    @Override
                    public void onFilpSelect(int enter, View enterView) {
                        if (enter == 2) {
                            mMarqueeView_coloure.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }
    }

    /**
     * Normalises the list to exactly four entries for the horizontal strip. Longer lists keep
     * their first four. Shorter ones get placeholder entries with a fixed avatar file name, one
     * per nested check: an empty list gets four and a list of two gets two.
     */
    @Override
    public void setUserRankList(List<UserRankList> datas) {
        if (rankList == null) {
            rankList = new ArrayList<>();
        } else {
            rankList.clear();
        }
        if (datas.size() > 4) {
            for (int i = 0; i < 4; i++) {
                rankList.add(datas.get(i));
            }
        } else {
            rankList.addAll(datas);
            if (rankList.size() < 4) {
                UserRankList ran = new UserRankList();
                ran.user_avatar = "13213232.jpeg";
                rankList.add(ran);
                if (rankList.size() < 4) {
                    UserRankList rans = new UserRankList();
                    rans.user_avatar = "13213232.jpeg";
                    rankList.add(rans);
                    if (rankList.size() < 4) {
                        UserRankList ransa = new UserRankList();
                        ransa.user_avatar = "13213232.jpeg";
                        rankList.add(ransa);
                        if (rankList.size() < 4) {
                            UserRankList ransas = new UserRankList();
                            ransas.user_avatar = "13213232.jpeg";
                            rankList.add(ransas);
                        }
                    }

                }
            }
        }
        // While rankAdapter is null, row 0 hasn't been bound, so it is re-bound, and convert then
        // creates the adapter from rankList.
        if (rankAdapter == null) {
            adapter.notifyItemChanged(0);
        } else {
            rankAdapter.setNewData(rankList);
        }

    }

    @Override
    public void setGoodsTalkList(List<GoodsTalkList> datas) {
        if (talkList == null) {
            talkList = new ArrayList<>();
        } else {
            talkList.clear();
        }
        // Only the first two reviews are kept for this preview; the full list opens from the
        // "more" view.
        if (datas.size() > 2) {
            for (int i = 0; i < 2; i++) {
                talkList.add(datas.get(i));
            }
        } else {
            talkList.addAll(datas);
        }
        // Row 1 is re-bound so convert creates talkAdapter, or the existing adapter receives the
        // refreshed list.
        if (talkAdapter == null) {
            adapter.notifyItemChanged(1);
        } else {
            talkAdapter.setNewData(talkList);
        }
    }

    @Override
    public void setGoodsList(List<GoodsList> datas) {
        // Keeps the presenter's list itself. goodsAdapter is created only when row 2 binds after
        // the details have loaded, so until then the list waits here.
        goodsList = datas;
        if (goodsAdapter == null) {
            adapter.notifyItemChanged(2);
        } else {
            goodsAdapter.setNewData(goodsList);
        }
    }

    /**
     * Updates the bottom bar directly and then re-binds all three rows, because the banner, price,
     * review count and description in convert all read dataBean.
     */
    @Override
    public void setGoodsDetails(GoodsDetails data) {
        dataBean = data;
        if (dataBean != null) {
            // The collect icon sits above the text; "1" selects the filled icon.
            tv_goods_collect.setCompoundDrawablesWithIntrinsicBounds(
                    0, TextUtils.equals(dataBean.isCollect, "1") ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal, 0, 0);
            // The label is on the first line and the price on the second, at 0.7 of the text size.
            tv_buy_game.setText(SpannableStringUtils.getBuilder("免单挑战\n")
                    .append("¥ " + AtyUtils.get2Point(dataBean.setPrice)).setProportion(0.7f).create());
            tv_buy_goods.setText(SpannableStringUtils.getBuilder("立即购买\n")
                    .append("¥ " + AtyUtils.get2Point(dataBean.price)).setProportion(0.7f).create());
            if (tv_buy_rules != null) {
                // goodsRule overwrites any agreement text set earlier, and setShoppingAgreement
                // overwrites goodsRule; whichever callback runs last decides what tv_buy_rules
                // shows.
                tv_buy_rules.setText(Html.fromHtml(dataBean.goodsRule));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (dataBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_zhan_shen_more:
            case R.id.tv_zhan_shen_count:
                // Both rank views open the full rank list, passing the remaining participant count
                // (diff) as "count".
                startActivity(new Intent(mActivity, UserRankActivity.class).putExtra("id", dataBean.id)
                        .putExtra("type", 2).putExtra("count", dataBean.diff));
                break;
            case R.id.tv_goods_talk_more:
                startActivity(new Intent(mActivity, GoodsTalkListActivity.class).putExtra("id", dataBean.id));
                break;
            default:
                break;
        }
    }

    @Override
    public void setGrabGoodsDetails(GrabGoodsDetails data) {

    }

    @Override
    public void setShoppingAgreement(WebContents data) {
        // The agreement is shown as plain text, unlike goodsRule, which is parsed as HTML.
        if (data != null) {
            shoppingAgreement = data.Contents;
            if (tv_buy_rules != null) {
                tv_buy_rules.setText(shoppingAgreement);
            }
        }
    }

    @Override
    public void addShoppingCarSuccess() {
        // Refreshes this screen's badge and posts GoodsCarListEvent(2) for other subscribers.
        mPresenter.getCartCount();
        BusProvider.getInstance().post(new GoodsCarListEvent(2));
    }

    @Override
    public void setCartCount(int count) {
        MainActivity.setUnreadLabel(tv_cart_count, count);
    }

    @Override
    public void addCollectSuccess(String id, boolean isAdd) {
        // Flips the flag locally instead of reloading details. The next collect tap therefore
        // sends the opposite request.
        dataBean.isCollect = isAdd ? "1" : "0";
        tv_goods_collect.setCompoundDrawablesWithIntrinsicBounds(
                0, TextUtils.equals(dataBean.isCollect, "1") ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal, 0, 0);
        // This class has a LoginEvent subscriber too, and receiving this post reruns initData.
        BusProvider.getInstance().post(new LoginEvent(1));
    }

    @Override
    public void Theheatgunisnotopen() {
        DefaultHintDialog defaultHintDialog = new DefaultHintDialog(mActivity);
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

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Reruns all six requests so login-dependent data is fetched again.
        initData();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Undoes the hiding done by the coloured marquee's flip listener each time the screen
        // comes back.
        mMarqueeView_coloure.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the three fixed rows by item type. The adapters, view references and data it reads are
     * fields of the outer activity.
     */
    private class GoodsDetailsContentAdapter extends BaseMultiItemQuickAdapter<GoodsDetailsContent, BaseViewHolder> {

        public GoodsDetailsContentAdapter(List<GoodsDetailsContent> data) {
            super(data);
            addItemType(1, R.layout.item_goods_details_1);
            addItemType(2, R.layout.item_goods_details_2);
            addItemType(3, R.layout.item_goods_details_3);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsDetailsContent item) {
            // Row 0 hands its marquee and rules views back to the activity fields and installs any
            // participant views that were waiting.
            if (item.getItemType() == 1) {
                Banner mBanner = helper.getView(R.id.mBanner);
                up_marqueeview = helper.getView(R.id.up_marqueeview);
                if (joinViews != null) {
                    up_marqueeview.setViews(joinViews);
                    joinViews = null;
                }
                TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
                TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
                TextView tv_zhan_shen_more = helper.getView(R.id.tv_zhan_shen_more);
                RecyclerView rv_zhan_shen = helper.getView(R.id.rv_zhan_shen);
                rv_zhan_shen.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                // Creates the rank adapter on the first bind only; later binds reattach the same
                // instance, which setUserRankList keeps updated.
                if (rankAdapter == null) {
                    rankAdapter = new GoodsZhanShenAdapter(0, rankList);
                    rv_zhan_shen.setAdapter(rankAdapter);
                } else {
                    rv_zhan_shen.setAdapter(rankAdapter);
                }

                TextView tv_zhan_shen_count = helper.getView(R.id.tv_zhan_shen_count);
                tv_buy_rules = helper.getView(R.id.tv_buy_rules);
                if (dataBean != null) {
                    tv_buy_rules.setText(Html.fromHtml(dataBean.goodsRule));
                    // Each image path becomes a BannerList entry; the banner is set up only when
                    // at least one image exists.
                    if (dataBean.imgs != null && dataBean.imgs.size() > 0) {
                        List<BannerList> banners = new ArrayList<>();
                        for (int i = 0; i < dataBean.imgs.size(); i++) {
                            banners.add(new BannerList(dataBean.imgs.get(i)));
                        }
                        mBanner.setImages(banners).setImageLoader(new BannerImageLoader(R.layout.item_banner))
                                .setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // The viewer needs full URLs, so the host is prepended to
                                        // every path, and it opens at the tapped page.
                                        ArrayList<String> images = new ArrayList<String>();
                                        for (int i = 0; i < banners.size(); i++) {
                                            images.add("https://api.shop.example" + banners.get(i).image);
                                        }
                                        startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                                                .putExtra("page", position).putStringArrayListExtra("images", images));
                                    }
                                }).start();
                    }
                    // The price, name and participant counts are filled only when a price is
                    // present.
                    if (!TextUtils.isEmpty(dataBean.price)) {
                        tv_goods_price.setText(SpannableStringUtils.getBuilder("¥ ").setProportion(0.7f)
                                .append(AtyUtils.get2Point(dataBean.price)).create());
                        tv_goods_name.setText(dataBean.goodsName);
                        // Shows the joined count and the remaining count (diff) as two lines, with
                        // both numbers in the theme colour.
                        tv_zhan_shen_count.setText(SpannableStringUtils.getBuilder("已参加")
                                .append("" + dataBean.nowCount).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTheme))
                                .append("人\n还差").append("" + dataBean.diff).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTheme))
                                .append("人").create());
                    }
                }
                // Registers the rank views so their taps reach onItemChildClick.
                helper.addOnClickListener(R.id.tv_zhan_shen_more);
                helper.addOnClickListener(R.id.tv_zhan_shen_count);
            } else if (item.getItemType() == 2) {
                RelativeLayout rl_goods_talk = helper.getView(R.id.rl_goods_talk);
                TextView tv_goods_talk_count = helper.getView(R.id.tv_goods_talk_count);
                TextView tv_goods_talk_more = helper.getView(R.id.tv_goods_talk_more);
                RecyclerView rv_goods_talk = helper.getView(R.id.rv_goods_talk);
                rv_goods_talk.setLayoutManager(new LinearLayoutManager(mActivity));
                // The reviews adapter is created on the first bind, possibly with no list yet;
                // setNewData supplies the current reviews once the details have loaded.
                if (talkAdapter == null) {
                    talkAdapter = new GoodsTalkListAdapter(0, talkList, 1);
                }
                rv_goods_talk.setAdapter(talkAdapter);
                if (dataBean != null) {
                    tv_goods_talk_count.setText("商品评价(" + dataBean.evaluateCount + ")");
                    talkAdapter.setNewData(talkList);
                }
                helper.addOnClickListener(R.id.tv_goods_talk_more);
            } else if (item.getItemType() == 3) {
                RelativeLayout rl_goods_info = helper.getView(R.id.rl_goods_info);
                WebView mWebView = helper.getView(R.id.mWebView);
                // Calls AtyUtils.cancelLongClick on the description WebView.
                AtyUtils.cancelLongClick(mWebView);
                RecyclerView rv_goods = helper.getView(R.id.rv_goods);
                rv_goods.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                // The recommendations adapter is created only after the details load; until then
                // setAdapter receives null and the strip stays empty.
                if (goodsAdapter == null) {
                    if (dataBean != null) {
                        goodsAdapter = new GoodsListAdapter(R.layout.item_goods_list_horizontal, goodsList);
                    }
                }
                rv_goods.setAdapter(goodsAdapter);
                if (dataBean != null) {
                    // The CSS caps image width at the page width with a 8px side margin. The API
                    // host is the base URL, so relative image paths in goodsInfo resolve against
                    // it.
                    mWebView.loadDataWithBaseURL("https://api.shop.example", "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 8px;\">" + dataBean.goodsInfo, "text/html", "UTF-8", null);
                }
            }
        }
    }

}
