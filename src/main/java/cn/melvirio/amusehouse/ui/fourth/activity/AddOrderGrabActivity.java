/*
 * Shows one item being bought with points and places that order through AddOrderGrabPresenter, on
 * top of the order screen inherited from AddOrderActivity. initIntent reads the item fields and
 * the type from the launching Intent. initView binds the item views after the parent's views, and
 * initOrder then fills them, so it depends on both having run. addOrder passes the item id and
 * type to the presenter, which answers through addOrderGrabSuccess. When the answer carries an id,
 * it posts a user event, opens AddOrderSuccessActivity and closes with RESULT_OK.
 */
package cn.melvirio.amusehouse.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.event.UserEvent;
import cn.melvirio.amusehouse.presenter.AddOrderGrabPresenter;
import cn.melvirio.amusehouse.view.AddOrderGrabView;

import com.squareup.otto.Subscribe;

import zm.bus.event.BusProvider;

public class AddOrderGrabActivity extends AddOrderActivity<AddOrderGrabPresenter> implements AddOrderGrabView{

    private int type;//	1:1元抢 2:价格50以上产品 3:积分抢

    private LinearLayout ll_goods_list;
    private ImageView iv_goods_img;
    private TextView tv_goods_name;
    private TextView tv_goods_spec;
    private TextView tv_goods_price;
    private TextView tv_goods_count;

    private String goods_id;
    private String goods_image;
    private String goods_name;
    private String goods_price;
    /**
     * Points cost of the item, parsed from a string extra and shown as both the unit price and the
     * order total.
     */
    private int goods_integral;

    @Override
    public void initIntent(Intent intent) {

        goods_id = intent.getStringExtra("goods_id");
        goods_image = intent.getStringExtra("goods_image");
        goods_name = intent.getStringExtra("goods_name");
        goods_price = intent.getStringExtra("goods_price");
        String goods_integralStr = intent.getStringExtra("goods_integral");

        //	1:1元抢 2:价格50以上产品 3:积分抢
        type = intent.getIntExtra("type",0);

        // The goods_integral extra must hold an integer string, because Integer.valueOf throws
        // NumberFormatException for null or non-numeric text, which would stop initIntent before
        // the screen is built.
        goods_integral=Integer.valueOf(goods_integralStr);
    }
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_order_grab);
    }
    @Override
    public void initView() {
        super.initView();

        ll_goods_list = (LinearLayout) findViewById(R.id.ll_goods_list);
        iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_spec = (TextView) findViewById(R.id.tv_goods_spec);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
    }
    @Override
    public void initOrder() {

        ll_goods_list.setBackgroundResource(R.drawable.shape_solid_white_5dp);
        MyApplication.imageLoader.loadImage("https://api.shop.example" + goods_image, iv_goods_img);
        tv_goods_name.setText(goods_name);
        // The cash price is struck through and run through AtyUtils.get2Point, while the points
        // figure on the next line is the one charged.
        tv_goods_spec.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_goods_spec.setText("¥ " + AtyUtils.get2Point(goods_price));
        tv_goods_price.setText(goods_integral+"积分");
        // Quantity is fixed at one, so the total equals goods_integral: a value of 300 shows
        // "300积分" both as the unit price and, in the theme colour, as the total.
        tv_goods_count.setText("x1");
        tv_order_price.setText(SpannableStringUtils.getBuilder("合计：")
                .append(goods_integral+"积分").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
    }
    @Subscribe
    public void updateAddress(MyAddressList address) {
        // Only an event for the address now chosen is handled, with ids compared as strings via
        // address.id + "". With no address chosen or a different id, the event is ignored.
        // edit_type 1 calls getAddress(), 2 applies the event's own address through setAddress,
        // and any other value does nothing.
        if (address != null && !TextUtils.isEmpty(address_id) && TextUtils.equals(address.id + "", address_id)) {
            switch (address.edit_type) {
                case 1:
                    getAddress();
                    break;
                case 2:
                    setAddress(address);
                    break;
            }
        }
    }
    @Override
    public AddOrderGrabPresenter initPresenter() {
        return new AddOrderGrabPresenter();
    }
    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }
    @Override
    public void addOrder() {

        // This call passes only the item id and the type read from the Intent.
        mPresenter.addOrderGrab(goods_id, type);
    }
    @Override
    public void addOrderGrabSuccess(String order_id, String sysGameId) {
        // Either id is enough: an empty order_id with sysGameId "1" still counts as success, and
        // only when both are empty does the retry toast appear.
        if (!TextUtils.isEmpty(order_id) || !TextUtils.isEmpty(sysGameId)) {
            // 更新用户信息
            BusProvider.getInstance().post(new UserEvent(3));
            // 支付完成跳转，传递参数
            startActivity(new Intent(mActivity, AddOrderSuccessActivity.class)
                    .putExtra("type", 4)
                    .putExtra("order_id", order_id)
                    .putExtra("sysGameId", sysGameId)
                    .putExtra("goodsId",goods_id)
                    .putExtra("laizi", 3)
            );
            // RESULT_OK with an empty Intent reports a placed order to a caller that started this
            // screen for a result. finish() then removes the order form, so going back from the
            // success screen does not return to it.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            Toast.makeText(mActivity, "网络有些延迟，请稍后重试", Toast.LENGTH_SHORT).show();
        }


    }
}
