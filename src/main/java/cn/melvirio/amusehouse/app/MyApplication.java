package cn.melvirio.amusehouse.app;

import android.app.Application;

import cn.melvirio.amusehouse.R;

import com.baidu.mapapi.map.MyLocationData;

import zm.http.volley.ZmVolley;
import zm.imageloader.ZmImageLoader;
import zm.imageloader.impl.ImageLoaderPicasso;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static ZmImageLoader imageLoader;

    // 定位信息(BMapLocationActivity写入)
    public static String province, city, district, street, address;
    public static double latitude, longitude;
    public static MyLocationData locData;
    // 首页显示的城市
    public static String local_city_name;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ZmVolley.initVolley(this);
        imageLoader = ImageLoaderPicasso.getInstance(this);
        imageLoader.init(R.drawable.default_notice, R.drawable.default_notice, R.drawable.default_notice);
    }
}
