/*
 * Adapts the ZmImageLoader contract to Picasso through one shared static instance. init must be
 * called first: until it sets isInited, every loadImage call does nothing. init also resets the
 * decode config to RGB_565, so a setBitmapConfig call only lasts if it comes after init. The
 * listener overloads pass Picasso's callbacks through a Target that paints the ImageView itself
 * and then notifies the listener.
 */
package zm.imageloader.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import zm.imageloader.LoadingBitmapListener;
import zm.imageloader.ZmImageLoader;

public final class ImageLoaderPicasso extends ZmImageLoader {
	
	private static ImageLoaderPicasso instance = null;
	/**
	 * Stays null until init or setBitmapConfig assigns it.
	 */
	private Bitmap.Config config;
	
	private ImageLoaderPicasso(Context context) {
		this.context = context;
	}
	/**
	 * Only the Context from the first call is kept; later callers get the same instance whatever
	 * context they pass.
	 */
	public static synchronized ZmImageLoader getInstance(Context context) {
		if(instance == null) {
			instance = new ImageLoaderPicasso(context);
		}
		return instance;
	}
	public void setBitmapConfig(Bitmap.Config config) {
		this.config = config;
	}
	
	
	@Override
	public void init(int loadingImg, int errorImg, int defaultImg) {
		this.loadingImg = loadingImg;
		this.errorImg = errorImg;
		this.defaultImg = defaultImg;
		config = Bitmap.Config.RGB_565;
		isInited = true;
	}

	@Override
	public void loadImage(String url, final ImageView iv) {
		if(isInited && iv!=null) {
			Picasso
			.with(context)
			.load(url)
			.config(config)
			.noFade()
			.placeholder(defaultImg)
			.error(errorImg)
			.into(iv);
		}
	}

	@Override
	public void loadImage(String url, final ImageView iv, final int defaultImg) {
		// The defaultImg parameter shadows the field and serves as both the placeholder and the
		// failure image.
		if(isInited && iv!=null) {
			Picasso
			.with(context)
			.load(url)
			.config(config)
			.noFade()
			.placeholder(defaultImg)
			.error(defaultImg)
			.into(iv);
		}
	}
	
	@Override
	public void loadImage(String url, final ImageView iv, final int loadingImg, final int errorImg, final int defaultImg) {
		// The placeholder and error images come from these parameters, not from the values stored
		// by init.
		if(isInited && iv!=null) {
			Picasso
			.with(context)
			.load(url)
			.config(config)
			.noFade()
			.placeholder(defaultImg)
			.error(errorImg)
			.into(iv);
		}
	}
	
	@Override
	public void loadImage(String url, final ImageView iv, final LoadingBitmapListener listener) {
		// The listener overloads also need a non-null listener; otherwise nothing is loaded and no
		// callback fires.
		if(isInited && iv!=null && listener!=null) {
			Picasso
			.with(context)
			.load(url)
			.config(config)
			.noFade()
			.placeholder(defaultImg)
			.error(errorImg)
			.into(hold(iv, new Target(){
				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
					// Picasso hands a Target the drawables instead of setting them on a view, so
					// each callback must update the ImageView itself.
					iv.setImageResource(defaultImg);
				}
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					iv.setImageBitmap(bitmap);
					// The view already shows the bitmap before the listener hears of success.
					listener.loadingBitmapSuccess(bitmap);
				}
				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
					iv.setImageResource(errorImg);
					listener.loadingBitmapFailed();
				}				
			}));
		}
	}
	
	@Override
	public void loadImage(String url, final ImageView iv, final int defaultImg, final LoadingBitmapListener listener) {
		if(isInited && iv!=null && listener!=null) {
			Picasso
			.with(context)
			.load(url)
			.config(config)
			.noFade()
			.placeholder(defaultImg)
			.error(defaultImg)
			.into(hold(iv, new Target(){
				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
					iv.setImageResource(defaultImg);
				}
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					iv.setImageBitmap(bitmap);
					listener.loadingBitmapSuccess(bitmap);
				}
				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
					// On failure this overload falls back to defaultImg, the same image used while
					// loading.
					iv.setImageResource(defaultImg);
					listener.loadingBitmapFailed();
				}				
			}));
		}
	}
	@Override
	public void loadImage(String url, final ImageView iv, final int loadingImg, final int errorImg, final int defaultImg, final LoadingBitmapListener listener) {
		if(isInited && iv!=null && listener!=null) {
			Picasso
			.with(context)
			.load(url)
			.config(config)
			.noFade()
			.placeholder(defaultImg)
			.error(errorImg)
			.into(hold(iv, new Target(){
				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
					// These callbacks read the captured parameters, not the fields set by init.
					iv.setImageResource(defaultImg);
				}
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					iv.setImageBitmap(bitmap);
					listener.loadingBitmapSuccess(bitmap);
				}
				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
					iv.setImageResource(errorImg);
					listener.loadingBitmapFailed();
				}				
			}));
		}
	}
	
	/**
	 * Picasso只弱引用Target，由ImageView持有它，直到载入完成前不被回收
	 */
	private static Target hold(ImageView iv, Target target) {
		// setTag replaces any tag already on the view, so the view's tag can't hold other data. A
		// second load into the same view drops the hold on the earlier Target.
		iv.setTag(target);
		return target;
	}
	
	@Override
	public void clearCache() {
	}	
}
