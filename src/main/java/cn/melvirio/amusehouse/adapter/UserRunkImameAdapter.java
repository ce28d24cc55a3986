/*
 * Shows a row of avatars from path strings. The first three positions also get a rank background,
 * and later positions hide that icon but keep its space.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserRunkImameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Array index 0 to 2 is used directly as the layout position, so only three backgrounds exist.
     */
    private int[] zhanShenBg = new int[]{R.drawable.zhan_shen_1, R.drawable.zhan_shen_2, R.drawable.zhan_shen_3};

    public UserRunkImameAdapter(int layoutResId, @Nullable List<String> data) {
        super(R.layout.item_goods_zhan_shen,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        MyApplication.imageLoader.loadImage("https://api.sample-server.example" + item, helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);

        //获取当前的imagview对象
        ImageView iv_zhan_shen = helper.getView(R.id.iv_zhan_shen);
        // Position 3 or higher indexes past the array and throws ArrayIndexOutOfBoundsException,
        // which the catch turns into hiding the icon.
        try {
            //根据position显示前三名的背景
            iv_zhan_shen.setImageResource(zhanShenBg[helper.getLayoutPosition()]);
            // VISIBLE is set again because a recycled view may still be INVISIBLE from a later
            // position.
            iv_zhan_shen.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            //前三名以外隐藏图标，但保留其占位
            iv_zhan_shen.setVisibility(View.INVISIBLE);
        }

    }
}
