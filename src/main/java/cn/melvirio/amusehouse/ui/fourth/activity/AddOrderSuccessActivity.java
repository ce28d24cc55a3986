/*
 * Shows the confirmation after a payment and offers one follow-up button. initIntent reads the
 * result type, order id, game id, the laizi source code and the item id. initData picks the
 * message from type and relabels the button for types 3 and 6. The button's handler sends type 3
 * to the order list; for any other type it routes by laizi to GameActivity,
 * PlayingwithbirdActivity or the order list, then finishes this screen.
 */
package cn.melvirio.amusehouse.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.event.GoodsDetailsEvent;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderListActivity;
import cn.melvirio.amusehouse.ui.first.activity.GameActivity;
import cn.melvirio.amusehouse.ui.first.activity.PlayingwithbirdActivity;

import zm.bus.event.BusProvider;

public class AddOrderSuccessActivity extends BaseActivity {

    /**
     * 1:购买成功 2:免单支付成功 3:抢手套成功 4:付款抢排名成功 5:下签子成功 6:免单抢手套成功
     */
    private int type;
    /**
     * Passed on as the order or game id to whichever screen the button opens.
     */
    private String order_id;
    private String sysGameId;//1刷爪娃娃    2刷其他小游戏
    private int laizi; //来自哪一个
    /**
     * Forwarded only in the laizi 3 branch, under the extra key goodId.
     */
    private String goodsId;

    private TextView tv_success_msg;
    private TextView tv_start_game;

    @Override
    public void initIntent(Intent intent) {
        // A missing type defaults to 1 and a missing laizi to 0. With laizi 0 and any type other
        // than 3, the button starts nothing and only closes this screen.
        type = intent.getIntExtra("type", 1);
        order_id = intent.getStringExtra("order_id");
        sysGameId=intent.getStringExtra("sysGameId");
        laizi=intent.getIntExtra("laizi",0);
        goodsId=intent.getStringExtra("goodsId");
    }
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("支付成功").create();
    }
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_order_success);
    }
    @Override
    public void initView() {
        super.initView();
        tv_success_msg = (TextView) findViewById(R.id.tv_success_msg);
        tv_start_game = (TextView) findViewById(R.id.tv_start_game);
        tv_start_game.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 3 ignores laizi and opens UserOrderListActivity with index 0.
                if (type==3){
                    startActivity(new Intent(mActivity,UserOrderListActivity.class).putExtra("index", 0));
                    finish();
                }else {
                    // laizi 判断来自哪一个页面
                    if (laizi==1){
                        // From laizi 1, sysGameId "1" opens GameActivity with type 1 and kaishi 1,
                        // and any other value opens PlayingwithbirdActivity with type given as the
                        // string "2".
                        if (sysGameId.equals("1")){
                            startActivity(new Intent(mActivity, GameActivity.class).putExtra("source", 0).putExtra("id", order_id).putExtra("sysGameId",sysGameId).putExtra("type", 1).putExtra("kaishi",1));
                        }else{
                            //2刷其他小游戏
                            startActivity(new Intent(mActivity, PlayingwithbirdActivity.class).putExtra("type","2").putExtra("order_id",order_id));
                        }
                    }else if (laizi==2){ //来自签子
                        //初始化游戏
                        startActivity(new Intent(mActivity, GameActivity.class).putExtra("source", 0).putExtra("id", order_id).putExtra("type", 2).putExtra("kaishi",2));

                    }else  if (laizi==3){
                        // AddOrderGrabActivity arrives here with laizi 3. Compared with the laizi
                        // 1 route, this adds goodId and uses type 2 and kaishi 2, and after either
                        // game screen it posts GoodsDetailsEvent(1).
                        if (sysGameId.equals("1")){
                            startActivity(new Intent(mActivity, GameActivity.class).putExtra("source", 0).putExtra("id", order_id).putExtra("goodId",goodsId).putExtra("sysGameId",sysGameId).putExtra("type", 2).putExtra("kaishi",2));
                        }else{
                            //2刷其他小游戏
                            startActivity(new Intent(mActivity, PlayingwithbirdActivity.class).putExtra("type","2").putExtra("order_id",order_id));
                        }
                        // 通知商品详情页刷新数据
                        BusProvider.getInstance().post(new GoodsDetailsEvent(1));

                    }else if (laizi==4){
                        startActivity(new Intent(mActivity, UserOrderListActivity.class).putExtra("index", 0));
                        finish();
                    }

                    // Runs after every laizi branch, so this screen closes once the next one has
                    // been started.
                    finish();
                }

            }
        });
    }

    @Override
    public void initData() {
        // Types outside 1 to 6 leave the layout's default message and button label in place.
        switch (type) {
            case 1: // 购买成功
                tv_success_msg.setText("支付成功，可到我的订单查看！");
                break;
            case 2:
                tv_success_msg.setText("支付成功，赠送您一次游戏免单的机会！");
                break;
            case 3: // 抢手套成功
                tv_start_game.setText("查看订单");
                tv_success_msg.setText("支付成功，可到我的订单查看！");
                break;
            case 4: // 付款抢排名成功
                tv_success_msg.setText("支付成功，可到我的游戏订单查看！");
                break;
            case 5: // 下签子成功
                tv_success_msg.setText("支付成功，可到我的许愿订单查看！");
                break;
            case 6: // 免单抢手套成功
                tv_success_msg.setText("支付成功，赠送您一次游戏免单的机会！");
                tv_start_game.setText("查看订单");
                break;
        }
    }
}
