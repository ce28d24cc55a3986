/*
 * Builds the home screen on top of GoodsListFragment, which pages through the endpoint and
 * parameters given by setUrl and setParams. Around that list it adds a top search bar, a floating
 * flipper of winning messages, and a list header holding a banner, a five-column category grid and
 * two horizontal goods rows. initData asks FirstPresenter for each header section, and
 * FirstPresenter answers through the FirstView setters below. Those setters use the views created
 * in initHeaderView, so the header must be built before data arrives. Otto events from the bus
 * refresh the city label and the message icon.
 */
package cn.melvirio.amusehouse.ui.first;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.aframework.widget.pager.UPMarqueeView;
import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GoodsCategoryListAdapter;
import cn.melvirio.amusehouse.adapter.GoodsListAdapter;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.BannerList;
import cn.melvirio.amusehouse.bean.GoodsCategoryList;
import cn.melvirio.amusehouse.bean.GoodsList;
import cn.melvirio.amusehouse.bean.JoinMsgList;
import cn.melvirio.amusehouse.bean.WinningMsgList;
import cn.melvirio.amusehouse.event.CategoryEvent;
import cn.melvirio.amusehouse.event.CityEvent;
import cn.melvirio.amusehouse.event.MessageEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.presenter.FirstPresenter;
import cn.melvirio.amusehouse.ui.WebViewActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.MessageActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.RechargeBalanceActivity;
import cn.melvirio.amusehouse.ui.first.activity.CityListActivity;
import cn.melvirio.amusehouse.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.amusehouse.ui.first.activity.SearchActivity;
import cn.melvirio.amusehouse.ui.first.activity.TodayGrabActivity;
import cn.melvirio.amusehouse.ui.first.fragment.GoodsListFragment;
import cn.melvirio.amusehouse.ui.second.SecondFragment;
import cn.melvirio.amusehouse.ui.second.activity.CategoryGoodsListActivity;
import cn.melvirio.amusehouse.ui.third.activity.WishTreeActivity;
import cn.melvirio.amusehouse.utils.BannerImageLoader;
import cn.melvirio.amusehouse.utils.MyDepthPageTransformer;
import cn.melvirio.amusehouse.view.FirstView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;
import com.xj.marqueeview.MarqueeView;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.ViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * @Des: 首页
 */
public class FirstFragment extends GoodsListFragment implements FirstView,View.OnClickListener {
    /**
     * One-shot flag for the winning-message request: it starts at 1 and initData sets it to 2
     * after the first request. Setting it back to 1 makes the next initData fetch again.
     */
    public int type=1;
    /**
     * Kept so that a second call to initTopView can remove the old bar from topLayout before
     * inflating a new one.
     */
    private View topView;
    /**
     * Container of the winning-message flipper. It is added to rootLayout, not to the list, so it
     * floats over the content instead of scrolling with it.
     */
    private View marqueeView;
    private TextView tv_city,tv_search;
    private ImageView iv_msg;

    /**
     * Header of the list adapter, holding the banner, the category grid and the two goods rows.
     */
    private View headerView;
    private Banner mBanner;
    /**
     * The banner's internal pager, found by id so that setBannerList can change its margins, page
     * gap and transformer.
     */
    private BannerViewPager viewPager;
    private UPMarqueeView up_marqueeview;
    /**
     * Dot indicator inside the banner. initHeaderView aligns it to the right and setBannerList
     * gives it a right margin.
     */
    private LinearLayout indicator;
    private MarqueeView mMarqueeView;

    private CommonAdapter<JoinMsgList> marqueeAdapters;
    /**
     * Created once, on the first non-empty winning list. Later calls to setWinningMsgList pass
     * their data to setDatas on it.
     */
    private CommonAdapter<WinningMsgList> marqueeAdapter;
    private CommonAdapter<WinningMsgList> participantAdapter;
    /**
     * Created in initHeaderView. setGoodsCategoryList, setGoodsList1 and setGoodsList2 set
     * adapters on them, so those setters must run after the header exists.
     */
    private RecyclerView rv_category, rv_goods1, rv_goods2;
    private GoodsCategoryListAdapter categoryAdapter;
    /**
     * Each adapter is created on the first delivery for its row, and later deliveries replace its
     * data.
     */
    private GoodsListAdapter goodsAdapter1, goodsAdapter2;

    @Override
    public String setUrl() {
        // Endpoint for the main paged list beneath the header.
        return "https://api.shop.example/f/ywgGoods/guessYouLike";
    }

    @Override
    public Map<String, String> setParams() {
        // Starts from the user token map. pageNo is the base class's current page, for example "1"
        // on a refresh, and the page size is fixed at 10 items.
        Map<String, String> maps = API.getUserTokenMap();
        maps.put("pageNo", pageindex + "");
        maps.put("pageSize", "10");
        return maps;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        // The casts of mPresenter to FirstPresenter in initData depend on this method returning
        // that type.
        return new FirstPresenter();
    }

    @Override
    public void initTopView() {
        // Removes any earlier bar so that repeated calls do not stack copies in topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.fragment_first_top, null);
        // Pads the search bar by the status-bar height so its content sits below the status bar.
        AtyUtils.setPaddingTop(mActivity, topView.findViewById(R.id.ll_search));
        // 选择城市
        tv_city = (TextView) topView.findViewById(R.id.tv_city);
        // Shows the cached city name. updateCityEvent refreshes it when the city changes.
        tv_city.setText(MyApplication.local_city_name);
        // 搜索
        tv_search = (TextView) topView.findViewById(R.id.tv_search);
        // 消息
        iv_msg = (ImageView) topView.findViewById(R.id.iv_msg);

        tv_city.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_msg.setOnClickListener(this);

        // Attached only after all three click listeners are set.
        topLayout.addView(topView);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids other than these three do nothing.
        switch (v.getId()) {
            case R.id.tv_city: // 选择城市
                startActivity(new Intent(mActivity, CityListActivity.class));
                break;
            case R.id.tv_search: // 搜索
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            case R.id.iv_msg: // 消息
                // Opening messages requires a login. Otherwise the user is sent to the login flow
                // from the base class.
                if (isLogin()) {
                    startActivity(new Intent(mActivity, MessageActivity.class));
                } else {
                    toLoginActivity();
                }
                break;
        }
    }

    /**
     * Bus subscriber. A count above zero shows the selected message icon, and zero or less shows
     * the normal one. The null check covers events that arrive before initTopView has run.
     */
    @Subscribe
    public void updateMessageEvent(MessageEvent event) {
        // 更新消息红点状态
        if (iv_msg != null) {
            iv_msg.setImageResource(event.count > 0 ? R.drawable.ic_msg_selected : R.drawable.ic_msg_normal);
        }
    }

    /**
     * Builds the floating flipper. This overload takes no adapter and places the view in
     * rootLayout rather than in the list header.
     */
    @Override
    public void initHeaderView() {
        // Drops the previous flipper container so that re-initialising leaves only one in
        // rootLayout.
        if (marqueeView != null) {
            rootLayout.removeView(marqueeView);
            marqueeView = null;
        }
        // 中奖消息轮播
        marqueeView = View.inflate(mActivity, R.layout.fragment_first_marquee, null);
        mMarqueeView = (MarqueeView) marqueeView.findViewById(R.id.mMarqueeView);
        // Loads the custom animations played as each message flips in and out.
        mMarqueeView.setInAndOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_winning_msg_in),
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_winning_msg_out));

        // Full width, wrapped height, offset from the top by the margin computed below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 48dp clears the top bar. For example, at a density of 3 this gives 144px.
        int margins = AtyUtils.dip2px(mActivity, 48);
        // From KitKat on, the status-bar height is added to match the padding initTopView gives
        // the search bar, for example 144 + 72 = 216px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            margins += AtyUtils.getStatusHeight(mActivity);
        }
        params.setMargins(0, margins, 0, 0);
        // Added directly to rootLayout, so the flipper overlays the list.
        rootLayout.addView(marqueeView, params);
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<GoodsList, BaseViewHolder> adapter) {
        // Removes the old header from the adapter first, otherwise each call would add one more
        // header.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_first_header, null);
        // 轮播图
        mBanner = (Banner) headerView.findViewById(R.id.mBanner);
        // 上下轮播图
        up_marqueeview = (UPMarqueeView) headerView.findViewById(R.id.up_marqueeview);
        // 默认隐藏
        up_marqueeview.setVisibility(View.GONE);
        // 获取轮播图内部的ViewPager和指示器
        viewPager = (BannerViewPager) mBanner.findViewById(R.id.bannerViewPager);
        // Gravity RIGHT moves the dots to the right end. Both views are children of the banner, so
        // these lookups depend on the banner's layout ids.
        indicator = (LinearLayout) mBanner.findViewById(R.id.circleIndicator);
        indicator.setGravity(Gravity.RIGHT);
        // 分类
        rv_category = (RecyclerView) headerView.findViewById(R.id.rv_category);
        // Five columns, so ten categories fill two rows.
        rv_category.setLayoutManager(new GridLayoutManager(mActivity, 5));
        // 分类商品显示
        rv_goods1 = (RecyclerView) headerView.findViewById(R.id.rv_goods1);
        // Both goods rows scroll horizontally. Each has its own adapter, filled by setGoodsList1
        // or setGoodsList2.
        rv_goods1.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rv_goods2 = (RecyclerView) headerView.findViewById(R.id.rv_goods2);
        rv_goods2.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        // Header is attached to the adapter supplied by the base class, above the paged goods.
        adapter.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        // Only a first-page load, such as a refresh, reloads the banner, categories and both goods
        // rows. Loading later pages leaves the header as it is.
        if (pageindex == 1) {
            // 首页banner图
            ((FirstPresenter) mPresenter).getBannerList();
            // 首页分类
            ((FirstPresenter) mPresenter).getGoodsCategoryList();
            // 首页分类商品
            ((FirstPresenter) mPresenter).getGoodsList1();
            // 首页分类商品
            ((FirstPresenter) mPresenter).getGoodsList2();

        }
        // Winning messages are requested only on the first initData of this instance, because type
        // is switched to 2 straight away.
        if (type==1) {
            type=2;
            // 中奖消息，只加载一次
            ((FirstPresenter) mPresenter).getWinningMsgList();
        }
        // The base implementation runs last, after all header requests have been issued.
        super.initData();
    }

    @Override
    public void setBannerList(final List<BannerList> banners) {
        // A null or empty list leaves the banner untouched.
        if (banners != null && banners.size() > 0) {

            // Side margin is 55/750 of the screen width. For example, 1080px wide gives
            // 1080*55/750 = 79px after integer division, so the page gap below is 39px.
            int margin = AtyUtils.getScreenWidth(mActivity) * 55 / 750;
            // The indicator gets only a right margin, while the pager is inset on both sides so
            // that neighbouring pages show at the edges.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            params.setMargins(0, 0, margin, 0);
            indicator.setLayoutParams(params);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params1.setMargins(margin, 0, margin, 0);
            viewPager.setLayoutParams(params1);
            // A limit equal to the banner count keeps every page alive, so the depth transformer
            // always has views to move.
            viewPager.setOffscreenPageLimit(banners.size());
            // Gap between pages is half the side margin.
            viewPager.setPageMargin(margin / 2);
            viewPager.setPageTransformer(false, new MyDepthPageTransformer());

            // Images, loader and click listener are all set before start() begins the banner.
            mBanner.setImages(banners).setImageLoader(new BannerImageLoader(R.layout.item_banner_main))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Every click rebuilds the full-size image list from all banners, with
                            // the host prefixed to each relative image path.
                            ArrayList<String> images = new ArrayList<>();
                            for (int i = 0; i < banners.size(); i++) {
                                images.add("https://api.shop.example" + banners.get(i).image);
                            }
                            // The click position indexes the same list passed to setImages.
                            BannerList bean = banners.get(position);
                            // 类型 0-图片 1-商品 2-许愿树 3-网页
                            String type = bean.type;
                            // Branches on the banner type: "0" image, "1" goods, "2" wish tree,
                            // "3" web page. Any other value does nothing.
                            if (type.equals("0")) {
                                // For an image banner, a non-empty href opens WebViewActivity with
                                // type 4 and the href as id. Otherwise the gallery opens at the
                                // clicked banner.
                                if (!TextUtils.isEmpty(bean.href)) {
                                    // 图片超链接不为空，显示一个web页打开链接
                                    startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 4).putExtra("id", bean.href));
                                } else {
                                    // 图片超链接为空，显示图片
                                    startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                                            .putExtra("page", position)
                                            .putStringArrayListExtra("images", images));
                                }
                            } else if (type.equals("1")) {
                                // 打开商品详情
                                startActivity(new Intent(mActivity, GoodsDetailsActivity.class)
                                        .putExtra("id", bean.goodsId));

                            } else if (type.equals("2")) {
                                // 跳转许愿树
                                startActivity(new Intent(mActivity, WishTreeActivity.class));
                            } else if (type.equals("3")) {
                                // 打开详情网页
                                startActivity(new Intent(mActivity, WebViewActivity.class)
                                        .putExtra("id", bean.detail)
                                        .putExtra("type", 4));
                            }
                        }
                    }).start();
        }

    }


    /**
     * Join messages are not shown here. The participant flipper is built from type-2 entries in
     * setWinningMsgList.
     */
    @Override
    public void setJoinMsgList(List<JoinMsgList> datas) {
    }

    @Override
    public void setWinningMsgList(List<WinningMsgList> datas) {
        // Splits the entries by type: "1" goes to the winning flipper and "2" to the participant
        // flipper, and other types are dropped. For example, types [1,2,2,3] give one winning item
        // and two participant items.
        List<WinningMsgList> marqueeList = new ArrayList<>();
        List<WinningMsgList> participantList = new ArrayList<>();
        // A null or empty list changes neither flipper, and the flip listener is not reset.
        if (datas != null && datas.size() >0) {
            for (int i = 0; i < datas.size(); i++) {
                WinningMsgList data = datas.get(i);
                if (data.type.equals("1")) {
                    marqueeList.add(data);
                }else if (data.type.equals("2")) {
                    participantList.add(data);
                }
            }
            List<View> views = new ArrayList<>();
            // Inflates one row view per participant, holding an avatar, a line of HTML text and a
            // click area.
            if (participantList.size() > 0) {
                for (int i = 0; i < participantList.size(); i++) {
                    View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_join_msg_list, null);
                    SuperImageView iv_user_avatar = (SuperImageView) inflate.findViewById(R.id.iv_user_avatar);
                    TextView tv_user_name = (TextView) inflate.findViewById(R.id.tv_user_name);
                    RelativeLayout rl_join_msg = (RelativeLayout) inflate.findViewById(R.id.rl_join_msg);
                    // The row's extra icon is hidden for every participant row.
                    inflate.findViewById(R.id.iv_join_msg).setVisibility(View.GONE);
                    WinningMsgList item = participantList.get(i);
                    // Text depends on orderType: "3" wish tree, "2" and "4" daily grab wording,
                    // "1" free-order challenge. An unknown orderType leaves the text empty.
                    String signUpText = "";
                    if (item.orderType.equals("3")) {
                        //3-许愿树订单
                        signUpText = "<html>\n" +
                                "<body>\n" +
                                "<P>\n" +
                                "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                "<font color=\"#000000\">参与了许愿树</font></html>";
                    }else if (item.orderType.equals("2")) {
                        //2-每日热抢订单
                        signUpText = "<html>\n" +
                                "<body>\n" +
                                "<P>\n" +
                                "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                "<font color=\"#000000\">参与了每日热抢</font></html>";
                    }else if (item.orderType.equals("1")) {
                        //1-免单订单
                        signUpText = "<html>\n" +
                                "<body>\n" +
                                "<P>\n" +
                                "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                "<font color=\"#000000\">参与了免单挑战</font></html>";
                    }else if (item.orderType.equals("4")) {
                        // Order type 4 reuses the daily-grab wording, but its click below opens
                        // goods details, as type 1 does.
                        signUpText = "<html>\n" +
                                "<body>\n" +
                                "<P>\n" +
                                "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                "<font color=\"#000000\">参与了每日热抢</font></html>";
                    }
                    // Html.fromHtml turns the font tags into coloured spans, so the nickname shows
                    // green and the rest black.
                    tv_user_name.setText(Html.fromHtml(signUpText));

                    // Avatar path is relative, so the host is prepended. default_avatar is passed
                    // with the path and view.
                    MyApplication.imageLoader.loadImage("https://api.shop.example" + item.image, iv_user_avatar,
                            R.drawable.default_avatar);

                    // Each row's click is bound to its own item: "3" opens the wish tree, "2" the
                    // daily grab, and "1" or "4" opens goods details for goodsId.
                    rl_join_msg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.orderType.equals("3")) {
                                //3-许愿树订单
                                startActivity(new Intent(mActivity, WishTreeActivity.class));
                            }else if (item.orderType.equals("2")) {
                                //2-每日热抢订单
                                startActivity(new Intent(mActivity, TodayGrabActivity.class));
                            }else if (item.orderType.equals("1")) {
                                //1-免单订单
                                startActivity(new Intent(mActivity, GoodsDetailsActivity.class)
                                        .putExtra("id",item.goodsId));
                            }else if (item.orderType.equals("4")) {
                                startActivity(new Intent(mActivity, GoodsDetailsActivity.class)
                                        .putExtra("id",item.goodsId));
                            }
                        }
                    });
                    // View order follows participantList, which keeps the server's order.
                    views.add(inflate);
                }
                // The visibility of up_marqueeview is not changed here, so it keeps the GONE set
                // in initHeaderView.
                up_marqueeview.setViews(views);
            }
            // The adapter is built only on the first call and only from marqueeList. Later calls
            // go to the else branch with the received list.
            if (marqueeAdapter == null) {
                if (marqueeList.size()>0) {
                    // convert fills each flipped row from its item.
                    marqueeAdapter = new CommonAdapter<WinningMsgList>(mActivity, R.layout.item_winning_msg_list, marqueeList) {
                        @Override
                        protected void convert(ViewHolder viewHolder, WinningMsgList item, int position) {
                            ImageView iv_user_avatar = (ImageView) viewHolder.getView(R.id.iv_user_avatar);
                            TextView tv_user_name = (TextView) viewHolder.getView(R.id.tv_user_name);

                            MyApplication.imageLoader.loadImage("https://api.shop.example" + item.image, iv_user_avatar,
                                    R.drawable.default_avatar);
                            String signUpText = "";
                            // Background image, logo, full alpha and text are set only for type 1
                            // items.
                            if (item.type.equals("1")) {
                                viewHolder.setImageResource(R.id.iv_zhan_shen_bg,R.drawable.zhan_shen_bg);
                                viewHolder.getView(R.id.iv_zhan_shen_logo).setVisibility(View.VISIBLE);
                                // Alpha is forced to 1 so the background shows fully whatever the
                                // row's earlier state.
                                viewHolder.getView(R.id.iv_zhan_shen_bg).setAlpha(1f);
                                if (item.orderType.equals("3")) {
                                    //3-许愿树订单
                                    signUpText = "<html>\n" +
                                            "<body>\n" +
                                            "<P>\n" +
                                            "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                            "<font color=\"#ffffff\">在</font>" +
                                            "<font color=\"#00ff00\">许愿树</font>" +
                                            "<font color=\"#ffffff\">活动中</font>" +
                                            "<font color=\"#00ff00\">实现了愿望</font></html>";
                                }else if (item.orderType.equals("2")) {
                                    //2-每日热抢订单
                                    signUpText = "<html>\n" +
                                            "<body>\n" +
                                            "<P>\n" +
                                            "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                            "<font color=\"#ffffff\">在</font>" +
                                            "<font color=\"#00ff00\">每日热抢</font>" +
                                            "<font color=\"#ffffff\">活动中</font>" +
                                            "<font color=\"#00ff00\">免费获得" + item.goodsName + "</font></html>";
                                }else if (item.orderType.equals("1")) {
                                    //1-免单订单
                                    signUpText = "<html>\n" +
                                            "<body>\n" +
                                            "<P>\n" +
                                            "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                            "<font color=\"#ffffff\">在</font>" +
                                            "<font color=\"#00ff00\">免单挑战</font>" +
                                            "<font color=\"#ffffff\">活动中</font>" +
                                            "<font color=\"#00ff00\">免费获得" + item.goodsName + "</font></html>";
                                }else if (item.orderType.equals("4")) {
                                    signUpText = "<html>\n" +
                                            "<body>\n" +
                                            "<P>\n" +
                                            "<font color=\"#00ff00\">" + item.nickName + "</font>" +
                                            "<font color=\"#ffffff\">在</font>" +
                                            "<font color=\"#00ff00\">免单挑战</font>" +
                                            "<font color=\"#ffffff\">活动中</font>" +
                                            "<font color=\"#00ff00\">免费获得" + item.goodsName + "</font></html>";
                                }
                                // White and green font tags become spans, so the name, the
                                // activity and the prize stand out against the background.
                                tv_user_name.setText(Html.fromHtml(signUpText));
                            }
                            // Rows route clicks by orderType, with the same targets for type 1 and
                            // type 2: "3" opens the wish tree, "2" the daily grab, and "1" or "4"
                            // goods details with goodsId.
                            viewHolder.getView(R.id.rel_first_winning).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (item.type.equals("1")) {
                                        if (item.orderType.equals("3")) {
                                            //3-许愿树订单
                                            startActivity(new Intent(mActivity, WishTreeActivity.class));
                                        }else if (item.orderType.equals("2")) {
                                            //2-每日热抢订单
                                            startActivity(new Intent(mActivity, TodayGrabActivity.class));
                                        }else if (item.orderType.equals("1")) {
                                            //1-免单订单
                                            startActivity(new Intent(mActivity, GoodsDetailsActivity.class)
                                                    .putExtra("id",item.goodsId));
                                        }else if (item.orderType.equals("4")) {
                                            // Type 4 opens goods details, like type 1.
                                            startActivity(new Intent(mActivity, GoodsDetailsActivity.class)
                                                    .putExtra("id",item.goodsId));
                                        }
                                    }else if (item.type.equals("2")) {
                                        if (item.orderType.equals("3")) {
                                            //3-许愿树订单
                                            startActivity(new Intent(mActivity, WishTreeActivity.class));
                                        }else if (item.orderType.equals("2")) {
                                            //2-每日热抢订单
                                            startActivity(new Intent(mActivity, TodayGrabActivity.class));
                                        }else if (item.orderType.equals("1")) {
                                            //1-免单订单
                                            startActivity(new Intent(mActivity, GoodsDetailsActivity.class)
                                                    .putExtra("id",item.goodsId));
                                        }else if (item.orderType.equals("4")) {
                                            // Type 2 rows use the same order-type routing as type
                                            // 1 rows.
                                            startActivity(new Intent(mActivity, GoodsDetailsActivity.class)
                                                    .putExtra("id",item.goodsId));
                                        }
                                    }
                                }
                            });
                        }

                    };
                }

                // Assigned on each first-branch call, including the call that has just created the
                // adapter.
                mMarqueeView.setAdapter(marqueeAdapter);
            } else {
                // Refreshes the existing adapter's data instead of building a new one.
                marqueeAdapter.setDatas(datas);
            }
            // A fresh listener replaces any earlier one on each non-empty delivery.
            mMarqueeView.setIFlipListener(new MarqueeView.IFlipListener() {
                @Override
                public void onFilpStart(int position, View view) {
                }

                @Override
                public void onFilpSelect(int position, View view) {
                    // Selecting the item at index 2 hides the whole flipper. For example, after
                    // messages 0, 1 and 2 have shown, it goes away until onResume shows it again.
                    if (position == 2) {
                        mMarqueeView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }



    @Override
    public void setGoodsCategoryList(final List<GoodsCategoryList> datas) {
        // A new adapter is built on every delivery. The click handler captures this call's datas.
        categoryAdapter = new GoodsCategoryListAdapter(R.layout.item_goods_category_list1, datas, -1, "");
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes this call's datas directly.
                GoodsCategoryList item = datas.get(position);
                // Reserved ids pick special entries: "-2" daily grab, "-1" recharge, "0" all goods
                // in the second tab. Any other id opens that category's list. TextUtils.equals
                // also accepts a null id without throwing.
                if (TextUtils.equals(item.id, "-2")) {
                    // 今日狂抢
                    startActivity(new Intent(mActivity, TodayGrabActivity.class));
                } else if (TextUtils.equals(item.id, "-1")) {
                    // 充值
                    startActivity(new Intent(mActivity, RechargeBalanceActivity.class));
                } else if (TextUtils.equals(item.id, "0")) {
                    // 全部
                    SecondFragment.index = 0;
                    // Static fields of SecondFragment are set before the event is posted and the
                    // tab is checked, so they hold index 0 and an empty id when the switch
                    // happens.
                    SecondFragment.id = "";
                    // Notifies bus subscribers with CategoryEvent(1) before the main activity's
                    // second tab is checked.
                    BusProvider.getInstance().post(new CategoryEvent(1));
                    ((MainActivity) getActivity()).btn_main_tab2.setChecked(true);
                } else {
                    //首页分类
                    startActivity(new Intent(mActivity, CategoryGoodsListActivity.class)
                            .putExtra("category_id", datas.get(position).id)
                            .putExtra("name",""));
                }
            }
        });
        // Replaces any earlier adapter on the grid.
        rv_category.setAdapter(categoryAdapter);
    }

    @Override
    public void setGoodsList1(List<GoodsList> datas) {
        // The first delivery creates the adapter and attaches it. Later ones replace its data
        // without a new adapter.
        if (goodsAdapter1 == null) {
            goodsAdapter1 = new GoodsListAdapter(R.layout.item_goods_list_horizontal, datas);
            rv_goods1.setAdapter(goodsAdapter1);
        } else {
            // setNewData replaces the row's contents with this delivery.
            goodsAdapter1.setNewData(datas);
        }
    }

    @Override
    public void setGoodsList2(List<GoodsList> datas) {
        // Same lazy creation as the first goods row, for the second row.
        if (goodsAdapter2 == null) {
            goodsAdapter2 = new GoodsListAdapter(R.layout.item_goods_list_horizontal, datas);
            rv_goods2.setAdapter(goodsAdapter2);
        } else {
            // setNewData replaces the second row's contents with this delivery.
            goodsAdapter2.setNewData(datas);
        }
    }

    @Subscribe
    public void updateCityEvent(CityEvent event) {
        // Only events of type 1 refresh the label, reading the city from MyApplication. The null
        // check covers events that arrive before initTopView.
        if (event.type == 1) {
            if (tv_city != null) {
                tv_city.setText(MyApplication.local_city_name);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the flipper again after onFilpSelect hid it at index 2. This uses mMarqueeView,
        // which initHeaderView sets.
        mMarqueeView.setVisibility(View.VISIBLE);
    }

    /**
     * Image shown in the base class's endLayout when the list reaches its end. Tapping it scrolls
     * back to the top.
     */
    protected ImageView endView;// 加载结束布局

    @Override
    public void initEndView() {
        // Removes the earlier end image so repeated calls keep a single one.
        if (endView != null) {
            endLayout.removeView(endView);
            endView = null;
        }
        endView = new ImageView(mActivity);
        endView.setImageResource(R.drawable.scroll_top);
        endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toScrollTop comes from the base list fragment.
                toScrollTop();
            }
        });

        // Added as the only view this method puts into endLayout.
        endLayout.addView(endView);
    }
}
