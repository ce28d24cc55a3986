/*
 * Wraps one process-wide Volley request queue, bitmap cache and image loader in static fields, and
 * adds helpers for network state, GET query strings and API host override. initVolley must succeed
 * first, because request, cancelRequest and both loadCacheImage methods check isInited and
 * otherwise return null or do nothing. Each queued request gets a retry policy built from the
 * stored timeout and retry count. Cached bitmaps are shown directly; misses go through the shared
 * ImageLoader.
 */
package zm.http.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.Set;

import zm.http.volley.cache.ZmVolleyBitmapCache;

public class ZmVolley {

	private static Context appContext;
	
	/**
	 * Set only by initVolley with a non-null context, and never reset to false.
	 */
	private static boolean isInited = false;
	/**
	 * Held in seconds and turned into milliseconds in request.
	 */
	private static int time_out;
	private static int retry_count;
	private static RequestQueue zmRequestQueue;
	private static ZmVolleyBitmapCache zmVolleyBitmapCache;
	private static ImageLoader zmImageLoader;
		
	
	/**
	 * 初始化队列
	 * @param context
	 */
	public static boolean initVolley(Context context) {
		// Uses a 15-second timeout and one retry.
		return initVolley(context, 15, 1);
	}
	
	
	/**
	 * 初始化队列
	 * @param context
	 * @param timeout
	 * @param retrycount
	 */
	public static boolean initVolley(Context context, int timeout, int retrycount) {
		
		boolean b = false;
		if (context != null) {
			b = true;
			appContext = context;
			// Calling again overwrites the timeout and retry count, but the queue, cache and
			// loader below are built only on the first successful call, from that call's context.
			time_out = timeout;
			retry_count = retrycount;
			if (zmRequestQueue == null) {
				zmRequestQueue = Volley.newRequestQueue(context);
			}
			if (zmVolleyBitmapCache == null) {
				zmVolleyBitmapCache = new ZmVolleyBitmapCache();
			}
			if (zmImageLoader == null) {
				if (zmRequestQueue != null && zmVolleyBitmapCache != null) {
					zmImageLoader = new ImageLoader(zmRequestQueue, zmVolleyBitmapCache);
				}
			}

			isInited = true;
		}

		return b;
	}
	
	
	/**
	 * 系统属性amusehouse.api（如http://127.0.0.1:8080）设置时，替换url的协议和主机，保留路径和参数
	 * @param url
	 */
	public static String apiUrl(String url) {
		String api = System.getProperty("amusehouse.api");
		return api == null || api.isEmpty() || url == null ? url : url.replaceFirst("^[A-Za-z]+://[^/?#]*", api);
	}
	
	
	/**
	 * 添加队列
	 * @param zmRequest
	 */
	public static Request request(Request zmRequest) {

		return request(zmRequest, null);
	}
	
	
	/**
	 * 添加队列
	 * @param zmRequest
	 * @param tag
	 */
	@SuppressWarnings("rawtypes")
	public static Request request(Request zmRequest, String tag) {

		Request request = null;
		if (isInited && zmRequest != null) {
			// Replaces any retry policy already on the request; the default 15 seconds gives a
			// 15000 ms first timeout.
			zmRequest.setRetryPolicy(
					new DefaultRetryPolicy(
							time_out * 1000,
							retry_count,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// A null or empty tag leaves the request's existing tag untouched.
			if (!TextUtils.isEmpty(tag)) {
				zmRequest.setTag(tag);
			}
			request = zmRequestQueue.add(zmRequest);
		}

		return request;
	}
	
	
	/**
	 * 根据tag取消队列
	 * @param tag
	 */
	public static void cancelRequest(String tag) {
		
		if (isInited == true && !TextUtils.isEmpty(tag)) {
			// Cancels every queued or running request whose tag equals this string.
			zmRequestQueue.cancelAll(tag);
		}
	}
	
	
	/**
	 * 检测网络是否链接
	 * @param context
	 * @return
	 */
    public static boolean isNetworkConnect(Context context) {  
    	
    	boolean b = false;
    	if (context != null) {
	        try {
	            ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
	            NetworkInfo network = conManager.getActiveNetworkInfo();
	            // True only when an active network exists and reports itself connected.
	            b = network != null && conManager.getActiveNetworkInfo().isConnected();
	        }  
	        catch (Exception e) {  
	            e.printStackTrace();  
	        }  
    	}
    	
        return b;  
    }  
    
    
    /**
     * 检测wifi是否可用
     * @param context
     * @return
     */
    public static boolean isConnectWifi(Context context) {  
    	
    	boolean b = false;
    	if (context != null) {
	        try {
	        	ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        	NetworkInfo network = conMan.getActiveNetworkInfo();
	        	// Checks only the active network's type, not whether it is connected.
	        	if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
	        		b = true;
	        	}
	        }  
	        catch (Exception e) {  
	            e.printStackTrace();  
	        } 
    	}
    	
        return b;  
    }  
    
    
    /**
     * 检测移动网络是否可用
     * @param context
     * @return
     */
    public static boolean isConnectMobile(Context context) {  
    	
    	boolean b = false;
    	if (context != null) {
	        try {
	        	ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        	NetworkInfo network = conMan.getActiveNetworkInfo();
	        	// Like isConnectWifi, this tests the type alone; any exception yields false.
	        	if (network != null && network.getType() == ConnectivityManager.TYPE_MOBILE) {
	        		b = true;
	        	}
	        }  
	        catch (Exception e) {  
	            e.printStackTrace();  
	        } 
    	}
    	
        return b;  
    }  
    
    
    /**
     * 拼接map,组建get的url
     * @param url
     * @param map
     * @return
     */
    public static String splicingMap(String url, Map<String, String> map) {
    	
    	String resultUrl = null;
    	if (!TextUtils.isEmpty(url) && map != null) {
    		resultUrl = url + "?";
    		Set<String> keySet = map.keySet();
    		for (String key : keySet) {
    			resultUrl = resultUrl + key + "=" + Uri.encode(map.get(key)) + "&";
    		}
    		// Drops the trailing '&', or the lone '?' when the map is empty, so an empty map
    		// returns url unchanged. A null or empty url, or a null map, returns null.
    		resultUrl = resultUrl.substring(0, resultUrl.length() - 1);
    	}

    	return resultUrl;
    }
	
	
	/**
	 * 加载图片，可以作缓存
	 * @param url : 图片地址
	 * @param view : 显示的ImageView
	 * @param defaultImageId : 默认图片id
	 * @param errorImageId : 加载失败的图片id
	 */
    public static void loadCacheImage(String url, ImageView view, int defaultImageId, int errorImageId) {
    	
    	if (isInited && view != null) {
			// A cache hit sets the bitmap at once with no request; a miss shows the default image
			// while loading and the error image on failure.
			if (zmVolleyBitmapCache.getBitmap(url) != null) {	
				view.setImageBitmap(zmVolleyBitmapCache.getBitmap(url));	
			}
			else {	
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, defaultImageId, errorImageId);
				// Zero max width and height ask Volley for the image without downscaling.
				zmImageLoader.get(url, listener, 0, 0, ImageView.ScaleType.CENTER_CROP);
			}
    	}
	}
	
	
    /**
     * 加载图片，可以作缓存
     * @param url : 图片地址
     * @param view : 显示的ImageView
     * @param defaultImageId : 默认图片id
     * @param errorImageId : 加载失败的图片id
     */
    public static void loadCacheImage(String url, NetworkImageView view, int defaultImageId, int errorImageId) {
    	
		if (isInited && view != null) {
			// Both resource ids are set before either branch, so they apply on a cache miss.
			view.setDefaultImageResId(defaultImageId);
			view.setErrorImageResId(errorImageId);
			
			if (zmVolleyBitmapCache.getBitmap(url) != null) {
				view.setImageBitmap(zmVolleyBitmapCache.getBitmap(url));
			}
			else {
				// On a miss, the view fetches through the shared loader, which uses the same
				// cache.
				view.setImageUrl(url, zmImageLoader);
			}
		}
    }
}
