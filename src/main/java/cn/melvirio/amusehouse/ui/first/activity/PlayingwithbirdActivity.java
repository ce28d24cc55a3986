package cn.melvirio.amusehouse.ui.first.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.utils.DecoObject;
import cn.melvirio.amusehouse.utils.MyWebViewClient;

public class PlayingwithbirdActivity extends BaseActivity {

    private WebView playing_web;
    private String type;
    /**
     * Read from the intent and concatenated into the URL as-is; a missing extra becomes the text
     * "null" in the query.
     */
    private String order_id;

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        type = intent.getStringExtra("type");
        order_id = intent.getStringExtra("order_id");
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_playing_with);
    }

    /**
     * setMediaPlaybackRequiresUserGesture below needs API level 17, hence this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void initData() {
        playing_web = (WebView) findViewById(R.id.playing_web);
        //新建webview客户端 ，支持js交互；
        playing_web.setWebChromeClient(new WebChromeClient());
        playing_web.setWebViewClient(new WebViewClient());
        //打开js支持
        playing_web.getSettings().setJavaScriptEnabled(true);
        //网页的跳转；网页的地址；
   playing_web.loadUrl("https://api.playpark.example/f/web/game?userId=" + API.getUserId()+"&&type="+type+"&&orderId="+order_id);

        // Replaces the plain WebViewClient set earlier, so navigation after this point is handled
        // by MyWebViewClient.
        playing_web.setWebViewClient(new MyWebViewClient());
        WebSettings ws=playing_web.getSettings();
        ws.setJavaScriptEnabled(true);
        // Lets audio or video on the game page start without the user tapping it first.
        ws.setMediaPlaybackRequiresUserGesture(false);
        //调用JS方法.安卓版本大于17,加上注解 @android.webkit.JavascriptInterface
        playing_web.addJavascriptInterface(new DecoObject(this), "decoObject");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playing_web is only assigned in initData, so each lifecycle callback checks it for null
        // before forwarding.
        if (playing_web != null) playing_web.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playing_web != null) playing_web.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playing_web != null) playing_web.destroy();
    }
}
