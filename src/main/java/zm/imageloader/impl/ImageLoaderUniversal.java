/*
 * Singleton adapter that sends image display requests to Universal Image Loader. init must run
 * first: it stores the inherited placeholder fields, builds the library's global configuration and
 * sets isInited. Until then every loadImage overload and clearCache silently does nothing. The
 * overloads differ only in which placeholder resources they use and whether a
 * LoadingBitmapListener is told the outcome.
 */
package zm.imageloader.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import zm.imageloader.LoadingBitmapListener;
import zm.imageloader.ZmImageLoader;

public final class ImageLoaderUniversal extends ZmImageLoader {
	
	private static ImageLoaderUniversal instance = null;
	
	private ImageLoaderUniversal(Context context) {
		this.context = context;
	}	
	/**
	 * Lazily creates the single instance under the class lock, so only the context passed on the
	 * first call is kept and later contexts are ignored.
	 */
	public static synchronized ZmImageLoader getInstance(Context context) {
		if(instance == null) {
			instance = new ImageLoaderUniversal(context);
		}
		return instance;
	}
	
	@Override
	public void init(int loadingImg, int errorImg, int defaultImg) {
		this.loadingImg = loadingImg;
		this.errorImg = errorImg;
		this.defaultImg = defaultImg;
		// Limits: 50*1024*1024 = 52,428,800 bytes and at most 1000 files on disc; three loader
		// threads at priority 5-2 = 3; downloader connect and read timeouts of 15*1000 = 15,000
		// ms. The options built here become the defaults used by the two-argument loadImage.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration
				.Builder(context)
		        .threadPoolSize(3)
		        .threadPriority(Thread.NORM_PRIORITY - 2)
		        .denyCacheImageMultipleSizesInMemory()
		        .discCacheSize(50*1024*1024)
		        .discCacheFileCount(1000)
		        .defaultDisplayImageOptions(getDisplayImageOptions(loadingImg, errorImg, defaultImg))
		        .imageDownloader(new BaseImageDownloader(context, 15*1000, 15*1000))
		        .build();
		ImageLoader.getInstance().init(config);
		isInited = true;
	}

	/**
	 * Builds fresh options for each call. RGB_565 stores 2 bytes per pixel, so a 1000x1000 image
	 * takes about 2 MB instead of the 4 MB ARGB_8888 would need. IN_SAMPLE_POWER_OF_2 decodes at a
	 * power-of-two subsample.
	 */
	private DisplayImageOptions getDisplayImageOptions(int loadingImg, int errorImg, int defaultImg) {
		DisplayImageOptions options = new DisplayImageOptions
				.Builder()
				.showImageOnLoading(loadingImg) /* 加载图片时的图片 */
				.showImageOnFail(errorImg) /* 加载失败图片 */
				.showImageForEmptyUri(defaultImg)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
		return options;
	}

	@Override
	public void loadImage(String url, ImageView iv) {
		if(isInited && iv!=null) {
			// No options are passed, so the defaults from init's configuration apply.
			ImageLoader.getInstance().displayImage(url, iv);
		}
	}
	
	@Override
	public void loadImage(String url, ImageView iv, int defaultImg) {
		if(isInited && iv!=null) {
			// One resource serves as the loading, failure and empty-URI image.
			ImageLoader.getInstance().displayImage(url, iv, getDisplayImageOptions(defaultImg, defaultImg, defaultImg));
		}
	}
	
	@Override
	public void loadImage(String url, ImageView iv, int loadingImg, int errorImg, int defaultImg) {
		if(isInited && iv!=null) {
			ImageLoader.getInstance().displayImage(url, iv, getDisplayImageOptions(loadingImg, errorImg, defaultImg));
		}
	}
	
	@Override
	public void loadImage(String url, ImageView iv, final LoadingBitmapListener listener) {
		// A null listener skips the whole call, so the image is not displayed either.
		if(isInited && iv!=null && listener!=null) {
			ImageLoader.getInstance().displayImage(url, iv, new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Only failure and completion are forwarded; a cancelled load reaches neither
					// listener method.
					listener.loadingBitmapFailed();
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					listener.loadingBitmapSuccess(loadedImage);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}
	
	@Override
	public void loadImage(String url, ImageView iv, final int defaultImg, final LoadingBitmapListener listener) {
		if(isInited && iv!=null && listener!=null) {
			// Same forwarding as the listener overload above, with defaultImg shown for loading,
			// failure and empty URI.
			ImageLoader.getInstance().displayImage(url, iv, getDisplayImageOptions(defaultImg, defaultImg, defaultImg), new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					listener.loadingBitmapFailed();
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					listener.loadingBitmapSuccess(loadedImage);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}
	
	@Override
	public void loadImage(String url, ImageView iv, int loadingImg, int errorImg, int defaultImg, final LoadingBitmapListener listener) {
		if(isInited && iv!=null && listener!=null) {
			ImageLoader.getInstance().displayImage(url, iv, getDisplayImageOptions(loadingImg, errorImg, defaultImg), new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					listener.loadingBitmapFailed();
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					listener.loadingBitmapSuccess(loadedImage);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	@Override
	public void clearCache() {
		// Disc and memory caches are cleared on a new thread, so this returns before clearing is
		// done and images may still load from cache meanwhile.
		if(isInited) {
			/* 在单独线程中清除磁盘缓存和内存缓存 */
			new Thread(new Runnable(){
				@Override
				public void run() {
					ImageLoader.getInstance().clearDiscCache();
			        ImageLoader.getInstance().clearMemoryCache();
				}			
			}).start();
		}		
	}

}
