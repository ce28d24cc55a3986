/*
 * Initializes process-wide services at startup: the network layer, a Picasso singleton that
 * rewrites image URLs, and the shared image loader. It also keeps static fields through which
 * screens share location and city state.
 */
package cn.melvirio.amusehouse.app;

import android.app.Application;
import android.net.Uri;

import cn.melvirio.amusehouse.R;

import com.baidu.mapapi.map.MyLocationData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import zm.http.volley.ZmVolley;
import zm.imageloader.ZmImageLoader;
import zm.imageloader.impl.ImageLoaderPicasso;

public class MyApplication extends Application {

    /**
     * Set in onCreate. Before that, getInstance returns null.
     */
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
        // 图片（Picasso）同样按 amusehouse.api 改写地址，见 ZmVolley.apiUrl
        try {
            // Each image request with a URI is rewritten through ZmVolley.apiUrl, the same mapping
            // used for API calls. Requests without a URI, such as resource images, are passed on
            // unchanged.
            Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(new Picasso.RequestTransformer() {
                @Override
                public Request transformRequest(Request request) {
                    return request.uri == null ? request : request.buildUpon().setUri(Uri.parse(ZmVolley.apiUrl(request.uri.toString()))).build();
                }
            }).build());
        } catch (IllegalStateException e) {
            // 同一进程里已设过（如测试中再次创建 Application）
        }
        // The image loader is created after the Picasso singleton is set, so it uses the
        // URL-rewriting instance.
        imageLoader = ImageLoaderPicasso.getInstance(this);
        // The same default_notice drawable is used for all three placeholder states.
        imageLoader.init(R.drawable.default_notice, R.drawable.default_notice, R.drawable.default_notice);
    }
}
