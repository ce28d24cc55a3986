/*
 * Binds a ranked user list in which each row shows only the user's avatar. The avatar is loaded
 * from the API host with a default avatar as placeholder.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.UserRankList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsZhanShenAdapter extends BaseQuickAdapter<UserRankList, BaseViewHolder> {

    private int[] zhanShenBg = {R.drawable.zhan_shen_1, R.drawable.zhan_shen_2, R.drawable.zhan_shen_3};

    public GoodsZhanShenAdapter(int layoutResId, @Nullable List<UserRankList> data) {
        super(R.layout.item_goods_zhan_shen, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserRankList item) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        // user_avatar is a relative path; default_avatar is passed to the loader as the
        // placeholder.
        MyApplication.imageLoader.loadImage("https://api.mall.example" + item.user_avatar, iv_user_avatar, R.drawable.default_avatar);
    }
}
