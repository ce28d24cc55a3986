/*
 * Shows a review the user left for one goods item of an order. The order and goods ids from the
 * intent go to the presenter, which loads the review and reports back through setaddordenter. That
 * method fills the reviewer avatar and name, the date, the text, any attached photos, and the
 * goods image, name, spec, price and count. The reviewer name comes from the locally stored
 * nickname, not from the response.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GridImageAdapter;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.OrderGoodsTalk;
import cn.melvirio.amusehouse.bean.OrderGoodsTalkBean;
import cn.melvirio.amusehouse.presenter.OrderGoodsTalkPresenter;
import cn.melvirio.amusehouse.view.OrderGoodsTalkView;

import java.util.ArrayList;

public class SeeGoodsTalkActivity extends BaseActivity<OrderGoodsTalkPresenter> implements OrderGoodsTalkView {

    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_content;
    private GridView gv_images;
    private TextView tv_add_time;
    private ImageView iv_goods_img;
    private TextView tv_goods_name;
    private TextView tv_goods_spec;
    private TextView tv_goods_price;
    private TextView tv_goods_count;

    /**
     * Identify which order line's review to load; both are passed unchanged to the presenter.
     */
    private String order_id;
    private String goods_id;

    @Override
    public void initIntent(Intent intent) {
        order_id = intent.getStringExtra("order_id");
        goods_id = intent.getStringExtra("goods_id");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("查看评价")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_see_goods_talk);
    }

    @Override
    public void initView() {
        super.initView();
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        gv_images = (GridView) findViewById(R.id.gv_images);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_spec = (TextView) findViewById(R.id.tv_goods_spec);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
    }

    @Override
    public OrderGoodsTalkPresenter initPresenter() {
        return new OrderGoodsTalkPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getOrderGoodsTalk(order_id, goods_id);
    }

    @Override
    public void setOrderGoodsTalk(OrderGoodsTalk data) {

    }

    @Override
    public void addOrderGoodsTalkSuccess() {

    }

    /**
     * Does nothing on a null result, so the views keep their layout defaults.
     */
    @Override
    public void setaddordenter(OrderGoodsTalkBean data) {
        if (data != null) {
            MyApplication.imageLoader.loadImage("https://api.shop.example" + data.image, iv_user_avatar, R.drawable.default_avatar);
            // Uses the nickname saved in shared preferences, falling back to an empty string when
            // none is stored.
            String nickName = (String) SpUtils.getData(mActivity, "user_nick_name", "");
            tv_user_name.setText(nickName);
            tv_add_time.setText(data.createDate);
            tv_content.setText(data.evaluate);
            String imagesText = data.images;
            if (!TextUtils.isEmpty(imagesText)) {
                // Photo paths are separated by "|"; e.g. "/a.jpg|/b.jpg" becomes two host-prefixed
                // URLs in the grid.
                String[] split = imagesText.split("\\|");
                // A string made only of separators splits to an empty array; then no adapter is
                // set and the grid's visibility is left as it was.
                if (split != null && split.length > 0) {
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        images.add("https://api.shop.example" + split[i]);
                    }
                    gv_images.setAdapter(new GridImageAdapter(mActivity, images));
                    gv_images.setVisibility(View.VISIBLE);
                }
            } else {
                // No photos hides the grid completely, so it takes no space.
                gv_images.setVisibility(View.GONE);
            }
            MyApplication.imageLoader.loadImage("https://api.shop.example" + data.mainImage, iv_goods_img);
            tv_goods_name.setText(data.goodsName);
            tv_goods_spec.setText(data.specName);
            // The price is formatted by AtyUtils.get2Point and follows a yuan sign; the count is
            // shown with an "x" prefix, e.g. "x2".
            tv_goods_price.setText("¥ " + AtyUtils.get2Point(data.price));
            tv_goods_count.setText("x" + data.goodsCount);
        }
    }
}
