package cn.melvirio.amusehouse.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.BannerList;

import com.youth.banner.loader.ImageLoaderInterface;

// 轮播图页面：由布局 layoutId 生成，图片加载到其中的 iv_banner
public class BannerImageLoader implements ImageLoaderInterface<View> {

    private int layoutId;

    public BannerImageLoader(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void displayImage(Context context, Object path, View view) {
        // path must be a BannerList whose image is a path joined directly onto the API host, so it
        // needs its own leading slash.
        MyApplication.imageLoader.loadImage("https://api.shop.example" + ((BannerList) path).image,
                (ImageView) view.findViewById(R.id.iv_banner));
    }

    @Override
    public View createImageView(Context context) {
        // The page is inflated with no parent, so the root's layout_* attributes are ignored, and
        // the view must contain iv_banner for displayImage.
        return View.inflate(context, layoutId, null);
    }
}
