/*
 * Binds each child category of a goods category into a row with its image and name. Tapping the
 * row opens that category's goods list. The image is loaded through the application-wide image
 * loader from the API host followed by the item's relative image path.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.GoodsCategoryList;
import cn.melvirio.amusehouse.ui.second.activity.CategoryGoodsListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsCategoryChildListAdapter extends BaseQuickAdapter<GoodsCategoryList.ChildsBean, BaseViewHolder> {

    public GoodsCategoryChildListAdapter(int layoutResId, @Nullable List<GoodsCategoryList.ChildsBean> data) {
        super(R.layout.item_goods_category_child_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsCategoryList.ChildsBean item) {
        LinearLayout ll_category = helper.getView(R.id.ll_category);
        ImageView iv_category_img = helper.getView(R.id.iv_category_img);
        TextView tv_category_name = helper.getView(R.id.tv_category_name);
        // The stored image path is relative, so the API host is put in front of it before loading;
        // e.g. "/img/c1.png" becomes the host followed by "/img/c1.png".
        MyApplication.imageLoader.loadImage("https://api.mall.example" + item.image, iv_category_img);
        tv_category_name.setText(item.name);
        // item is final so the anonymous listener can capture it. A tap opens
        // CategoryGoodsListActivity with the child's id as category_id and an empty name extra.
        ll_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转清单二级列表
                mContext.startActivity(new Intent(mContext, CategoryGoodsListActivity.class)
                        .putExtra("category_id", item.id)
                        .putExtra("name","")
                );
            }
        });
    }
}
