/*
 * Binds top-level goods categories in one of two modes, chosen by whether the row layout contains
 * an image view. Without one, rows act as a selectable side list: the selected row gets a white
 * background and theme-coloured text, and the others get light gray with ordinary text. With one,
 * each row shows the category image on white. The selection is held in index and id and is changed
 * through setIndex, which rebinds every row.
 */
package cn.melvirio.amusehouse.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.GoodsCategoryList;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsCategoryListAdapter extends BaseQuickAdapter<GoodsCategoryList, BaseViewHolder> {

    /**
     * Layout position of the selected row, used only while id is empty.
     */
    private int index;
    /**
     * Id of the selected category; when it is non-empty it takes precedence over index.
     */
    private String id;

    public GoodsCategoryListAdapter(int layoutResId, @Nullable List<GoodsCategoryList> data, int index, String id) {
        super(layoutResId, data);
        this.index = index;
        this.id = id;
    }

    public void setIndex(int index, String id) {
        this.index = index;
        this.id = id;
        // Rebinds all visible rows so that both the old and the new selection repaint.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCategoryList item) {
        int position = helper.getLayoutPosition();
        LinearLayout ll_category = helper.getView(R.id.ll_category);
        ImageView iv_category_img = helper.getView(R.id.iv_category_img);
        TextView tv_category_name = helper.getView(R.id.tv_category_name);
        // A null image view means this layout has no image, so the row is drawn as a selectable
        // entry instead.
        if (iv_category_img == null) {
            // With no id, selection goes by position: e.g. with index 2, the row at layout
            // position 2 is white with theme text and every other row is light gray.
            if (TextUtils.isEmpty(id)) {
                ll_category.setBackgroundColor(ContextCompat.getColor(mContext, position != index ? R.color.colorBgLighterGray : R.color.colorWhite));
                tv_category_name.setTextColor(ContextCompat.getColor(mContext, position == index ? R.color.colorTheme : R.color.colorText));
            } else {
                // With an id, the row whose item.id equals it is highlighted, wherever that row
                // sits in the list.
                ll_category.setBackgroundColor(ContextCompat.getColor(mContext, !item.id.equals(id) ? R.color.colorBgLighterGray : R.color.colorWhite));
                tv_category_name.setTextColor(ContextCompat.getColor(mContext, !item.id.equals(id) ? R.color.colorText : R.color.colorTheme));
            }
        } else {
            ll_category.setBackgroundColor(Color.WHITE);
            // Takes the last three characters of the image path; e.g. "/c/hot.gif" gives "gif".
            // Only "gif" or "Gif" goes to Glide's animated loader; any other suffix uses the
            // shared loader with default_category as placeholder.
            String suffix = item.image.substring(item.image.length() - 3, item.image.length());
            if (suffix.equals("gif") || suffix.equals("Gif")) {
                Glide.with(mContext)
                        .load("https://api.mall.example" + item.image)
                        .asGif()
                        .into(iv_category_img);
            } else {
                MyApplication.imageLoader.loadImage("https://api.mall.example" + item.image, iv_category_img, R.drawable.default_category);
            }
        }
        tv_category_name.setText(item.name);
    }
}
