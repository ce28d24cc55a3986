/*
 * Shows goods as rows with main image, name and price, and opens the goods detail screen with the
 * goods id when a row is tapped. Image paths are relative and are prefixed with the API host.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.GoodsList;
import cn.melvirio.amusehouse.ui.first.activity.GoodsDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter<GoodsList, BaseViewHolder> {

    public GoodsListAdapter(int layoutResId, @Nullable List<GoodsList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsList item) {
        ImageView iv_goods_img = helper.getView(R.id.iv_goods_img);
        MyApplication.imageLoader.loadImage("https://api.mall.example" + item.mainImage, iv_goods_img);
        helper.setText(R.id.tv_goods_name, item.goodsName);
        // The price is passed through AtyUtils.get2Point and prefixed with the yuan sign and a
        // space.
        helper.setText(R.id.tv_goods_price, "¥ " + AtyUtils.get2Point(item.price));
        // The listener is replaced on every bind, so a recycled row always opens the goods it
        // currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转商品详情
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                        .putExtra("id", item.id));
            }
        });
    }

}
