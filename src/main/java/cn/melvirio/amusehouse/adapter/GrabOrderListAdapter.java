/*
 * Binds grab orders into rows with order number, goods name, price, payment method, status and an
 * action button, and routes the button by order status. Payment method and status arrive as
 * numeric code strings that are mapped to Chinese labels. A pending-payment order is handed to a
 * callback registered through setOnClickListement. Every other status opens GameActivity with
 * extras chosen by status, and a to-participate order also posts a refresh event on the bus.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.GrabOrderList;
import cn.melvirio.amusehouse.event.ListTheResfshEvent;
import cn.melvirio.amusehouse.ui.first.activity.GameActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zm.bus.event.BusProvider;

public class GrabOrderListAdapter extends BaseQuickAdapter<GrabOrderList,BaseViewHolder> {

    /**
     * Receives taps on pending-payment orders; it is set through setOnClickListement before such a
     * tap happens.
     */
    private ONCLickListements listement;
    public GrabOrderListAdapter(int layoutResId, @Nullable List<GrabOrderList> data) {
        super(R.layout.item_graborder_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GrabOrderList item) {
        helper.setText(R.id.tv_grab_ordernumber,item.orderNo);
        helper.setText(R.id.tv_grab_thername,item.goodsName);
        // The price is shown as received, directly after the yuan sign.
        helper.setText(R.id.tv_grab_current,"¥"+item.price);
        // payType codes map as 0 points, 1 balance, 2 Alipay, 3 WeChat Pay, 4 free entry and 5
        // free by sharing. An unknown code leaves the recycled label's previous text.
        switch (item.payType){
            case "0":
                //0积分
                helper.setText(R.id.tv_grab_data,"积分支付");
                break;
            case "1":
                helper.setText(R.id.tv_grab_data,"余额支付");

                break;
            case "2":
                helper.setText(R.id.tv_grab_data,"支付宝支付");

                //2 支付宝支付
                break;
            case "3":
                helper.setText(R.id.tv_grab_data,"微信支付");

                //3 微信支付
                break;
            case "4":
                helper.setText(R.id.tv_grab_data,"免费参与");

                //4 免费参与
                break;
            case "5":
                helper.setText(R.id.tv_grab_data,"分享免费");

                //5 分享免费
                break;
        }
        // Status sets both the status label and the button text; e.g. "0" shows 待付款 with 立即支付,
        // while "2" to "4" all show 查看详情.
        switch (item.orderStatus){
            //0待付款 1待参与 2待揭晓 3未通关 4已通关
            case "0":
                helper.setText(R.id.tv_grab_orderstatuc,"待付款");
                helper.setText(R.id.tv_grab_instan,"  立即支付  ");
                break;
            case "1":
                helper.setText(R.id.tv_grab_orderstatuc,"待参与");
                helper.setText(R.id.tv_grab_instan,"  立即参与  ");

                break;
            case "2":
                helper.setText(R.id.tv_grab_orderstatuc,"待揭晓");
                helper.setText(R.id.tv_grab_instan,"  查看详情  ");
                break;
            case "3":
                helper.setText(R.id.tv_grab_orderstatuc,"未通关");
                helper.setText(R.id.tv_grab_instan,"  查看详情  ");
                break;
            case "4":
                helper.setText(R.id.tv_grab_orderstatuc,"已通关");
                helper.setText(R.id.tv_grab_instan,"  查看详情  ");
                break;
        }
        MyApplication.imageLoader.loadImage("https://api.mall.example" + item.mainImage, helper.getView(R.id.iv_grab_commodityimages));

        // item is final, so the listener acts on the order this row was bound to.
        helper.itemView.findViewById(R.id.tv_grab_instan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即点击
                switch (item.orderStatus){
                    //0待付款 1待参与 2待揭晓 3未通关 4已通关
                    //待付款 交给外部回调处理
                    case "0":
                        // Payment is left to the registered callback.
                        listement.OnClick(item);
                        break;
                    // Status 1 starts the game with source 0 and the sysGameId, then posts
                    // ListTheResfshEvent(2) so order lists reload.
                    case "1":
                        //跳转游戏
                        mContext.startActivity(new Intent(mContext, GameActivity.class)
                                .putExtra("source",0)
                                .putExtra("type",2)
                                .putExtra("kaishi",2)
                                .putExtra("sysGameId",item.sysGameId)
                                .putExtra("id",item.id));
                        //通知订单列表刷新
                        BusProvider.getInstance().post(new ListTheResfshEvent(2));
                        break;
                    // Status 2, awaiting the result, opens the game with source 2 and Whethertoend
                    // 1.
                    case "2":
                        mContext.startActivity(new Intent(mContext, GameActivity.class)
                                .putExtra("source",2)
                                .putExtra("type",2)
                                .putExtra("id",item.id)
                                .putExtra("Whethertoend",1));
                        break;
                    // Statuses 3 and 4 both use source 1 and Whethertoend 2; only status 3 also
                    // sets kaishi to 2.
                    case "3":
                        mContext.startActivity(new Intent(mContext, GameActivity.class)
                                .putExtra("source",1)
                                .putExtra("type",2)
                                .putExtra("id",item.id)
                                .putExtra("kaishi",2)
                                .putExtra("Whethertoend",2));
                        break;
                    case "4":
                        mContext.startActivity(new Intent(mContext, GameActivity.class)
                                .putExtra("source",1)
                                .putExtra("type",2)
                                .putExtra("id",item.id)
                                .putExtra("Whethertoend",2));
                        break;
                }
            }
        });
    }

    //定义接口
    public interface ONCLickListements{
        /**
         * Called with the tapped order when its status is "0".
         */
        void OnClick(GrabOrderList item);
    }
    //暴露接口set方法
    public void setOnClickListement(ONCLickListements clickListement){
        this.listement = clickListement;
    }
}
