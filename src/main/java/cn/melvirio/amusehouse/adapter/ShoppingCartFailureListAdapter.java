/*
 * Shows cart entries in read-only rows. Each row has the image, name, spec, price formatted by
 * AtyUtils.get2Point and the raw goodsCount text. Unlike the active cart list, these rows have no
 * selection, quantity or swipe actions.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.ShoppingCartList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShoppingCartFailureListAdapter extends BaseQuickAdapter<ShoppingCartList.SxListBean, BaseViewHolder> {

    public ShoppingCartFailureListAdapter(int layoutResId, @Nullable List<ShoppingCartList.SxListBean> data) {
        // The layout comes from the caller.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingCartList.SxListBean item) {

        MyApplication.imageLoader.loadImage("https://api.shop.example" + item.mainImage, helper.getView(R.id.iv_goods_img));

        helper.setText(R.id.tv_goods_name, item.goodsName);
        helper.setText(R.id.tv_goods_type, item.specName);
        helper.setText(R.id.tv_goods_price, "¥ " + AtyUtils.get2Point(item.price));
        // goodsCount is already text and is shown as is, with no prefix.
        helper.setText(R.id.tv_goods_count, item.goodsCount);

        // The row gets an empty click listener, so tapping it does nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
