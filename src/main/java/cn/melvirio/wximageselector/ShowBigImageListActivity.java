/*
 * Full-screen pager of images from the string-list extra "images", opened at the index given by
 * the int extra "page" (default 0). Each page is an ImageView that loads its URL through
 * MyApplication.imageLoader and closes the activity when tapped. The adapter creates page views on
 * demand and removes them when the pager destroys them.
 */
package cn.melvirio.wximageselector;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;

/**
 * 查看大图：extras "images"（完整图片地址列表）、"page"（初始显示第几张），点击图片关闭
 */
public class ShowBigImageListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_show_big_image);
        // The list is final so the adapter methods below can read it; a missing extra leaves it
        // null.
        final ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        ViewPager viewPager = (ViewPager) findViewById(R.id.lib_vp_big_image);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero pages, so instantiateItem is never called with it.
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so a plain identity
                // check matches a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowBigImageListActivity.this);
                MyApplication.imageLoader.loadImage(images.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view must be added to the container here, because the pager only displays
                // what instantiateItem puts into it.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the ImageView returned from instantiateItem.
                container.removeView((View) object);
            }
        });
        // ViewPager clamps the index into the range of pages, so a "page" beyond the list opens
        // the last image.
        viewPager.setCurrentItem(getIntent().getIntExtra("page", 0));
    }
}
