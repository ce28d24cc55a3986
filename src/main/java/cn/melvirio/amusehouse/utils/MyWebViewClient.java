/*
 * Loads the given URL into the passed WebView and returns true.
 */
package cn.melvirio.amusehouse.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    public boolean shouldOverviewUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
