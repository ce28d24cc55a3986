/*
 * Abstract base for image loaders. Subclasses share the context, three placeholder resource ids
 * (loading, error, default) and an isInited flag, and init receives those placeholders. The
 * loadImage overloads fill an ImageView from a URL, and a single call can override the
 * placeholders or attach a LoadingBitmapListener. clearCache drops whatever the subclass has
 * cached.
 */
package zm.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载器基类
 */
public abstract class ZmImageLoader {

	protected Context context;
	protected int loadingImg;
	protected int errorImg;
	protected int defaultImg;
	protected boolean isInited = false;

	public abstract void init(int loadingImg, int errorImg, int defaultImg);

	public abstract void loadImage(String url, ImageView iv);

	public abstract void loadImage(String url, ImageView iv, int defaultImg);

	public abstract void loadImage(String url, ImageView iv, int loadingImg, int errorImg, int defaultImg);

	public abstract void loadImage(String url, ImageView iv, LoadingBitmapListener listener);

	public abstract void loadImage(String url, ImageView iv, int defaultImg, LoadingBitmapListener listener);

	public abstract void loadImage(String url, ImageView iv, int loadingImg, int errorImg, int defaultImg, LoadingBitmapListener listener);

	public abstract void clearCache();
}
