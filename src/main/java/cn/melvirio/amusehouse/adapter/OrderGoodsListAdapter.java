/*
 * Lists the goods inside one order. Each row shows the image, name, spec, price, and count
 * prefixed with "x". An optional evaluation button is shown or hidden per item; the isShowTalk and
 * status flags are set once in the constructor. Taps on the button go to the adapter's child-click
 * listener.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.UserOrderList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderGoodsListAdapter extends BaseQuickAdapter<UserOrderList.ItemListBean, BaseViewHolder> {

    private boolean isShowTalk = false;
    private int status = -1;

    public OrderGoodsListAdapter(int layoutResId, @Nullable List<UserOrderList.ItemListBean> data, boolean isShowTalk, int status) {
        // The layout is always item_order_goods_list, whatever layoutResId is passed.
        super(R.layout.item_order_goods_list, data);
        this.isShowTalk = isShowTalk;
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserOrderList.ItemListBean item) {

        MyApplication.imageLoader.loadImage("https://api.shop.example" + item.mainImage, helper.getView(R.id.iv_goods_img));

        helper.setText(R.id.tv_goods_name, item.goodsName);

        helper.setText(R.id.tv_goods_spec, item.specName);
        // The price text is the value formatted by AtyUtils.get2Point, prefixed with "¥ ".
        helper.setText(R.id.tv_goods_price, "¥ " + AtyUtils.get2Point(item.goodsPrice));
        helper.setText(R.id.tv_goods_count, "x" + item.goodsCount);

        TextView tv_order_talk = helper.getView(R.id.tv_order_talk);
        // The button is reset to GONE on every bind because rows are recycled; without this a
        // hidden row could keep a recycled row's visible button. It stays hidden when isShowTalk
        // is false or evaluateFlag is neither "0" nor "1".
        tv_order_talk.setVisibility(View.GONE);
        if (isShowTalk) {
            if (item.evaluateFlag.equals("0")) {
                tv_order_talk.setVisibility(View.VISIBLE);
                tv_order_talk.setText("立即评价");
            } else if (item.evaluateFlag.equals("1")) {
                tv_order_talk.setVisibility(View.VISIBLE);
                tv_order_talk.setText("查看评价");
            }
        }

        // The child click is registered on every row, even when the button is hidden, so the owner
        // tells the two labels apart from the item's evaluateFlag.
        helper.addOnClickListener(R.id.tv_order_talk);
    }
}
