/*
 * Binds product reviews into rows with avatar, nickname, time, text and a grid of review photos.
 * The type given at construction decides whether the photo grid is shown. A review with no photos
 * hides the grid either way.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.GoodsTalkList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsTalkListAdapter extends BaseQuickAdapter<GoodsTalkList, BaseViewHolder> {
    /**
     * A value of 1 hides the photo grid and 2 shows it; any other value leaves the visibility the
     * recycled row already had.
     */
    int type;
    public GoodsTalkListAdapter(int layoutResId, @Nullable List<GoodsTalkList> data,int type) {
        super(R.layout.item_goods_talk_list, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsTalkList item) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        MyApplication.imageLoader.loadImage("https://api.mall.example" + item.image, iv_user_avatar, R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.nickName);
        helper.setText(R.id.tv_add_time, item.createDate);
        helper.setText(R.id.tv_content, item.evaluate);

        GridView gv_images = helper.getView(R.id.gv_images);
        if (type == 1) {
            gv_images.setVisibility(View.GONE);
        }
        if (type == 2) {
            gv_images.setVisibility(View.VISIBLE);
        }

        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(item.evaluateImage)) {
            // evaluateImage holds relative paths separated by "|", which is escaped because split
            // takes a regex; e.g. "/a.jpg|/b.jpg" yields two full URLs.
            String[] evaluateImages = item.evaluateImage.split("\\|");
            for (int i = 0; i < evaluateImages.length; i++) {
                images.add("https://api.mall.example" + evaluateImages[i]);
            }
        } else {
            // With no photos the grid is hidden even when type is 2.
            gv_images.setVisibility(View.GONE);
        }
        // A new grid adapter is set on every bind, and it is empty when there are no photos, so a
        // recycled row never keeps the previous review's images.
        gv_images.setAdapter(new GridImageAdapter(mContext, images));
    }
}
