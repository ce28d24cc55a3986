/*
 * Shows the shipping status of an order. The goods image, order status, courier name, tracking
 * number and contact phone come from intent extras and fill the header. The courier type and
 * tracking number are then sent to a courier-tracking query endpoint, and the returned trace
 * entries are listed in a vertical RecyclerView. The JSON response is parsed by hand: a status of
 * "200" yields the entry list, and any other status shows the server's message.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.CourierMsgListAdapter;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.CourierMsgList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SeeCourierActivity extends BaseActivity {

    /**
     * Courier-tracking query endpoint; it takes the carrier code ("type") and tracking number
     * ("postid").
     */
    private static final String URL_KUAI_DI = "https://www.kuaidi100.com/query";

    private ImageView iv_goods_img;
    private TextView tv_order_status;
    private TextView tv_courier_name;
    private TextView tv_courier_phone;
    private RecyclerView rv_courier;

    private String goods_image;
    private String courier_name;
    private String courier_type;
    private String courier_postid;
    private String courier_phone;
    private int order_status;

    @Override
    public void initIntent(Intent intent) {
        goods_image = intent.getStringExtra("goods_image");
        // A missing status defaults to 0, which is shown as awaiting payment.
        order_status = intent.getIntExtra("order_status", 0);
        courier_name = intent.getStringExtra("courier_name");
        courier_type = intent.getStringExtra("courier_type");
        courier_postid = intent.getStringExtra("courier_postid");
        courier_phone = intent.getStringExtra("courier_phone");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("查看物流")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_see_courier);
    }

    @Override
    public void initView() {
        super.initView();
        iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_courier_name = (TextView) findViewById(R.id.tv_courier_name);
        tv_courier_phone = (TextView) findViewById(R.id.tv_courier_phone);
        rv_courier = (RecyclerView) findViewById(R.id.rv_courier);
        rv_courier.setLayoutManager(new LinearLayoutManager(mActivity));

        // The goods image path is relative and is prefixed with the server host.
        MyApplication.imageLoader.loadImage("https://api.shop.example" + goods_image, iv_goods_img);
        // Status codes 0–5 map to awaiting payment, awaiting shipment, awaiting receipt, awaiting
        // review, completed and closed; any other value clears the text.
        switch (order_status) {
            case 0:
                tv_order_status.setText("待支付");
                break;
            case 1:
                tv_order_status.setText("待发货");
                break;
            case 2:
                tv_order_status.setText("待收货");
                break;
            case 3:
                tv_order_status.setText("待评价");
                break;
            case 4:
                tv_order_status.setText("已完成");
                break;
            case 5:
                tv_order_status.setText("交易关闭");
                break;
            default:
                tv_order_status.setText(null);
                break;
        }
        // Shown as carrier name and tracking number joined by a full-width colon, e.g.
        // "name：123456".
        tv_courier_name.setText(courier_name + "：" + courier_postid);
        tv_courier_phone.setText("客服电话：" + courier_phone);
    }

    @Override
    public void initData() {
        showLoading("正在查询物流信息...");
        Map<String, String> params = new HashMap<>();
        params.put("type", courier_type);
        params.put("postid", courier_postid);

        showLoading("正在查询物流信息...");
        ZmStringRequest request = new ZmStringRequest(URL_KUAI_DI, params,
                new VolleyDatasListener<CourierMsgList>(this, "查询物流信息", CourierMsgList.class) {

                    @Override
                    public void onDatasResponse(List<CourierMsgList> datas) {
                        rv_courier.setAdapter(new CourierMsgListAdapter(0, datas));
                    }

                    @Override
                    public void onResponse(String response) {
                        AtyUtils.i("查询物流信息", response);
                        dismissLoading();
                        JSONObject obj = JSON.parseObject(response);
                        // The status is compared as text, so a numeric or string 200 in the JSON
                        // both match.
                        if (TextUtils.equals(obj.getString("status"), "200")) {
                            JSONArray data = obj.getJSONArray("data");
                            List<CourierMsgList> datas = JSON.parseArray(data.toString(), CourierMsgList.class);
                            // Each successful response installs a new adapter holding the parsed
                            // entries.
                            onDatasResponse(datas);
                        } else {
                            AtyUtils.showShort(mActivity, obj.getString("message"), false);
                        }
                    }
                }, new VolleyErrorListener(this, "查询物流信息", "查询物流信息失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }
}
