/*
 * Wish-tree screen: it loads the tree detail, rolls recent wishes up the screen, and lets the user
 * make a wish paid by money or by points. initView wires the clicks, sets a grow-in animation on
 * the wish container and calls getWishTreeDetail. Its response fills data, shows the wish gold,
 * sizes a TextView pool and starts a handler loop that adds one wish line every two seconds,
 * keeping at most three. Tapping the wish area opens MyWishDialog. Pay type 1 shows the inherited
 * pay dialog, and addPayOrder creates the wish and passes it to payOrder. Pay type 2 checks the
 * stored points and calls getIntegraltopay, which creates the wish and pays it with points.
 * onPause and onDestroy remove the pending tick, and onResume restarts it once the detail has been
 * requested.
 */
package cn.melvirio.amusehouse.ui.third.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pools;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BasePayActivity;
import cn.melvirio.amusehouse.bean.MyWishBean;
import cn.melvirio.amusehouse.bean.WishTreeBean;
import cn.melvirio.amusehouse.dialog.MyWishDialog;
import cn.melvirio.amusehouse.dialog.MyWishShearDialog;
import cn.melvirio.amusehouse.dialog.WishRuleDialog;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.first.activity.UserRankActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderSuccessActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WishTreeActivity extends BasePayActivity implements View.OnClickListener {
    /**
     * Stays null until the detail response arrives; the ticker and every click that reads it check
     * for null first.
     */
    protected WishTreeBean data;

    private ImageView iv_help;
    private ImageView iv_sos_help;
    private LinearLayout llContainer;
    private IBaseView mView;
    /**
     * Built only when the list has wishes; while it is null obtainTextView returns null and the
     * ticker stops.
     */
    private Pools.SimplePool<TextView> textViewPool;
    private TextView tv_wish_money,tv_content_text;
    private WishRuleDialog wishMoneyUsedDialog;
    private ImageView iv_wish_right;
    private String text;
    private MyWishDialog myWishDialog;
    private MyWishShearDialog myWishShearDialog;
    private int wishPayType;
    private String id;
    private String sysGameId;
    private RelativeLayout rl_wish;
    private WishRuleDialog wishRuleDialog;
    /**
     * Set before the detail request goes out. If onResume's tick arrives while data is still null,
     * handleMessage returns without rescheduling, so the loop is really started by the response.
     */
    private Boolean detailRequested=false;
    private ImageView iv_left_back;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_wish_tree);

    }

    @Override
    public void initView() {
        super.initView();
        AtyUtils.setPaddingTop(mActivity, findViewById(R.id.ll_top));
        iv_left_back = (ImageView) findViewById(R.id.iv_left_back);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_wish_right = (ImageView) findViewById(R.id.iv_wish_right);
        iv_wish_money_used = (ImageView) findViewById(R.id.iv_wish_money_used);
        iv_sos_help = (ImageView) findViewById(R.id.iv_sos_help);
        rl_wish = (RelativeLayout) findViewById(R.id.rl_wish);
        tv_wish_money = (TextView) findViewById(R.id.tv_wish_money);
        iv_left_back.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        iv_wish_right.setOnClickListener(this);
        iv_wish_money_used.setOnClickListener(this);
        iv_sos_help.setOnClickListener(this);
        rl_wish.setOnClickListener(this);
        // Fetches the detail as soon as the views are wired; the response later fills data and
        // starts the ticker.
        getWishTreeDetail();
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        // New lines in the container scale up from zero on both axes over the transition's usual
        // appearing time.
        LayoutTransition transition = new LayoutTransition();
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        // The target is left null because the transition supplies each added child as the target.
        ObjectAnimator animChangeIn = ObjectAnimator.ofPropertyValuesHolder((Object) null, pvhX, pvhY).setDuration(transition.getDuration(LayoutTransition.APPEARING));

        animChangeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ObjectAnimator animator = (ObjectAnimator) animation;
                View targetView = (View) animator.getTarget();
                // Pivot at the child's bottom-left corner, so each line grows up and to the right
                // from there.
                targetView.setPivotX(0);
                targetView.setPivotY(targetView.getMeasuredHeight());
            }
        });
        transition.setAnimator(LayoutTransition.APPEARING, animChangeIn);
        // Lasts 3 ms, so the oldest line, removed at the top, vanishes almost at once.
        ObjectAnimator animDisappearing = ObjectAnimator.ofFloat(null, "alpha", 0.0f, 1.0f).setDuration(3);
        transition.setAnimator(LayoutTransition.DISAPPEARING, animDisappearing);
        llContainer.setLayoutTransition(transition);
        wishRuleDialog = new WishRuleDialog(mActivity);

    }

    /**
     * Pays for a wish with points in two requests. First it creates the wish with the dialog text
     * and the given amount. A reply is passed on only when its message equals the fixed
     * order-placed text; otherwise that message is toasted. The second request pays it with
     * wishPayType "0", and a reply equal to the fixed success text opens the success screen.
     */
    private void getIntegraltopay(String wishCoin) {
        // The inner success and error listeners need the activity as an IBaseView.
        mView = (IBaseView) this.mActivity;
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        params.put("wishInfo", text);
        params.put("totalPrice", wishCoin);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgWishTree/willWish", params, new VolleyDatasListener<MyWishBean>(this, "我要许愿", 2, MyWishBean.class) {
            @Override
            public void onDatasResponse(List<MyWishBean> datas) {
                // Keeps the first returned record's id and game id; the payment request and the
                // success screen both use them.
                id = datas.get(0).id;
                sysGameId = datas.get(0).sysGameId;
                Map<String, String> params = API.getUserTokenMap();
                params.put("id", id);
                params.put("userId", API.getUserId());
                params.put("wishPayType", "0");
                ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgWishTree/willWishPay", params, new VolleySuccessListener(mView) {
                    @Override
                    public void onSuccessResponse(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        String message = jsonObject.getString("message");
                        if (message.equals("操作成功")) {
                            Toast.makeText(WishTreeActivity.this, "积分支付成功", Toast.LENGTH_SHORT).show();
                            // Same extras as paySuccess, so both payment paths open the success
                            // screen alike.
                            startActivity(new Intent(mActivity, AddOrderSuccessActivity.class).putExtra("type", 5).putExtra("order_id", id).putExtra("sysGameId", sysGameId).putExtra("laizi", 1));
                        } else {
                            Toast.makeText(WishTreeActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new VolleyErrorListener(mView, "我要许愿积分支付"));
                ZmVolley.request(request);
            }

            @Override
            public void onResponse(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                String message = jsonObject.getString("message");
                if (message.equals("下单成功")) {
                    super.onResponse(result);
                } else {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            }

        }, new VolleyErrorListener(this, "我要许愿", "许愿失败,请稍后重试!"));
        ZmVolley.request(request);
    }

    /**
     * Drives the rolling wish list. Each message 0 first drops the oldest line when three are
     * shown, then appends the wish at index and schedules the next tick in 2000 ms. With 5 wishes
     * it shows 0 to 4 and then starts over at 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                // Checking before the add keeps at most three lines after it.
                if (llContainer.getChildCount() == 3) llContainer.removeViewAt(0);
            }

            if (data == null) {
                return;
            }

            // Wraps before reading, so index stays in range for a non-empty list. An empty list
            // never gets a pool, so obtainTextView returns null and these reads are skipped.
            if (index == data.wishinfos.size()) {
                index = 0;
            }
            TextView textView = obtainTextView();
            // A null view means no reschedule, which ends the loop, though index still moves on.
            if (textView != null) {
                textView.setBackgroundDrawable(ContextCompat.getDrawable(WishTreeActivity.this, R.drawable.shape_solid_translucence_160dp));
                textView.setText(data.wishinfos.get(index).userName + ": " + data.wishinfos.get(index).wishInfo);
                llContainer.addView(textView);
                /* 调用当前Handler对象的sendMessageDelayed()方法，
                   该方法可以让Handler对象发送一条消息，并且延时指定的时间之后才让Handler对象处理该消息 */
                sendEmptyMessageDelayed(0, 2000);
            }


            index++;
        }
    };

    /**
     * Takes a view from the pool, or builds a single-line white 14sp TextView with 12 px vertical
     * margins and 12 by 4 dp padding when the pool gives none.
     */
    private TextView obtainTextView() {
        TextView textView = null;
        if (textViewPool != null) {
            textView = textViewPool.acquire();

            if (textView == null) {
                textView = new TextView(WishTreeActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 12, 0, 12);
                textView.setLayoutParams(layoutParams);
                textView.setPadding(dp2px(12), dp2px(4), dp2px(12), dp2px(4));
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(14f);
                textView.setLines(1);
            }
        }
        return textView;
    }

    /**
     * Converts with the display density, e.g. at density 2.0, 12 dp becomes 24 px.
     */
    private int dp2px(float dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker so no tick runs after the activity is destroyed.
        if (handler != null && handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        super.onDestroy();
    }


    /**
     * Position of the next wish to show; it is kept across pause and resume, so the ticker
     * continues where it stopped.
     */
    int index = 0;

    @Override
    public void initData() {
    }
    private ImageView iv_wish_money_used;
    @Override
    public void onClick(View v) {
        // Help, rescue, wish-gold and wish-area taps need the loaded data; back and the ranking
        // screen do not.
        switch (v.getId()) {
            case R.id.iv_help:
                if (data != null) {
                    wishRuleDialog.showWishRuleDialog(1, data.wishRule);
                }
                break;
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.iv_sos_help:
                if (data != null) {
                    myWishShearDialog = new MyWishShearDialog(mActivity);
                    myWishShearDialog.showMyWishDialog(data.wishNeedNow,data.wishNeed);
                }
                break;
            case R.id.iv_wish_money_used:
                if (data != null) {
                    wishMoneyUsedDialog = new WishRuleDialog(mActivity);
                    wishMoneyUsedDialog.showWishRuleDialog(2, data.wishGoldRule);
                }
                break;
            case R.id.iv_wish_right:
                startActivity(new Intent(mActivity, UserRankActivity.class).putExtra("type", 1));
                break;
            case R.id.rl_wish:
               if (data != null) {
                   myWishDialog = new MyWishDialog(mActivity);
                   myWishDialog.setOnMyWishListener(new MyWishDialog.OnGetMyWishListener() {
                       @Override
                       public void onDismiss(String wishInfo, int paytype) {
                           text = wishInfo;
                           wishPayType = paytype;
                           // Pay type 1 shows the pay dialog for wishCoin parsed as a double.
                           if (paytype == 1) {
                               dialogPay.showPayTypeDialog(true, Double.valueOf(data.wishCoin));
                           } else if (paytype == 2) {
                               // Compares the stored points, default "0", with wishPoint as
                               // integers, e.g. 150 against 100 goes ahead while 80 shows the
                               // short-points message.
                               String point = (String) SpUtils.getData(mActivity, "point", "0");
                               Integer points = Integer.valueOf(point);
                               if (points >= Integer.valueOf(data.wishPoint)) {
                                   // The point cost is sent as the order's totalPrice.
                                   getIntegraltopay(data.wishPoint);
                               } else {
                                   AtyUtils.showShort(mActivity, "积分不足", false);
                               }
                           }
                       }
                   });
                           myWishDialog.showMyWishDialog(true, data.wishCoin,data.wishPoint,data.wishNeedNow,data.wishNeed);

               }
                break;
        }
    }

    /**
     * Creates the money-paid wish with wishCoin as the total. Unlike the points path, its reply is
     * passed on when code is "200", and any other code shows the reply's message. The new wish's
     * id then goes to the inherited payOrder with the wish-pay endpoint and the payType given
     * here.
     */
    @Override
    public void addPayOrder(final int payType, String paypwd) {

        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        params.put("wishInfo", text);
        params.put("totalPrice", data.wishCoin);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgWishTree/willWish", params, new VolleyDatasListener<MyWishBean>(this, "我要许愿", 2, MyWishBean.class) {
            @Override
            public void onDatasResponse(List<MyWishBean> datas) {
                id = datas.get(0).id;
                sysGameId = datas.get(0).sysGameId;
                if (wishPayType == 2) {

                } else {

                }
                payOrder("https://api.shop.example/f/ywgWishTree/willWishPay", payType, id, 1);
            }

            @Override
            public void onResponse(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                if (code.equals("200")) {
                    super.onResponse(result);
                } else {
                    Toast.makeText(mActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

        }, new VolleyErrorListener(this, "我要许愿", "许愿失败,请稍后重试!"));
        ZmVolley.request(request);

    }

    @Override
    public void paySuccess() {
        // Opens the order-success screen with the id and game id kept from the wish-creation
        // reply.
        startActivity(new Intent(mActivity, AddOrderSuccessActivity.class).putExtra("type", 5).putExtra("order_id", id).putExtra("sysGameId", sysGameId).putExtra("laizi", 1));
    }

    @Override
    public void payFailed() {
    }

    @Override
    public void payFinish() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the ticker after a pause; onPause removed the pending tick, so only this one
        // loop runs.
        if (detailRequested){
            handler.sendEmptyMessage(0);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the ticker from adding lines while the screen is hidden.
        handler.removeMessages(0);
    }

    /**
     * Sends the detail request with only the user token fields. Its response takes the first
     * record as data, shows the wish gold, builds the pool sized to the wish count, and sends
     * message 0 to start the ticker.
     */
    public void getWishTreeDetail() {
        detailRequested=true;
        Map<String, String> params = API.getUserTokenMap();
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgWishTree/wishTreeDetail", params, new VolleyDatasListener<WishTreeBean>(this, WishTreeBean.class) {
            @Override
            public void onDatasResponse(List<WishTreeBean> datas) {
            data = datas.get(0);
             tv_wish_money.setText("愿望金"+data.wishGold+"元");
                if (data.wishinfos.size() > 0) {
                    // Capacity equals the number of wishes; with none, the pool stays null.
                    textViewPool = new Pools.SimplePool<>(data.wishinfos.size());
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(String result) {
                    super.onResponse(result);

            }

        }, new VolleyErrorListener(this, "愿望树详情"));
        ZmVolley.request(request);
    }
}
