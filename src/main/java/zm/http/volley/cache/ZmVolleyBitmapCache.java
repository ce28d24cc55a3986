/*
 * Gives Volley's ImageLoader an in-memory least-recently-used bitmap cache, keyed by the image
 * URL.
 */
package zm.http.volley.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片内存缓存，大小为最大内存的1/8
 */
public class ZmVolleyBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public ZmVolleyBitmapCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Counting bytes makes the constructor's limit a byte budget. For example, a 256 MB heap
		// allows 32 MB of decoded pixels before the least-recently-used entries are evicted.
		return value.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
