/*
 * Receives ShareSDK callbacks for authorization (user-info) and share actions, shows a short toast
 * for the outcome and forwards it to whichever optional app listener was supplied. Each of the
 * three callbacks switches on the action code: ACTION_USER_INFOR goes to the auth listener,
 * ACTION_SHARE goes to the share listener, and any other action is only logged. Every toast and
 * listener call is posted through the activity's runOnUiThread, so app code gets results on the
 * main thread whatever thread ShareSDK reports on.
 */
package cn.melvirio.amusehouse.share;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public final class MyPlatformActionListener implements PlatformActionListener {

	public static final String TAG = "PlatformActionListener";

	/**
	 * Serves as the toast context and posts work to the main thread; for the two handled actions
	 * every callback reaches runOnUiThread on it, so it must be non-null.
	 */
	private Activity activity;
	/**
	 * Either listener may be null; matching outcomes then only show a toast.
	 */
	private OnSharedFinishListener onSharedFinishListener;
	private OnAuthFinishListener onAuthFinishListener;

	public MyPlatformActionListener(Activity activity) {
		this(activity, null, null);
	}

	public MyPlatformActionListener(Activity activity, OnSharedFinishListener onSharedFinishListener) {
		this(activity, onSharedFinishListener, null);
	}

	public MyPlatformActionListener(Activity activity, OnAuthFinishListener onAuthFinishListener) {
		this(activity, null, onAuthFinishListener);
	}

	/**
	 * The shorter constructors delegate here, passing null for the listener they do not take.
	 */
	public MyPlatformActionListener(Activity activity, OnSharedFinishListener onSharedFinishListener,
			OnAuthFinishListener onAuthFinishListener) {
		super();
		this.activity = activity;
		this.onSharedFinishListener = onSharedFinishListener;
		this.onAuthFinishListener = onAuthFinishListener;
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		Log.i(TAG, "onComplete");
		Log.i(TAG, "action：" + action);
		switch (action) {
		case Platform.ACTION_USER_INFOR:
			// The toast and the caller's listener touch UI, so they are posted to the main thread
			// rather than run on the callback's thread.
			this.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
					if (onAuthFinishListener != null) {
						onAuthFinishListener.onAuthComplete(platform);
					}
				}
			});
			break;
		case Platform.ACTION_SHARE:
			this.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
					if (onSharedFinishListener != null) {
						onSharedFinishListener.onSharedComplete();
					}
				}
			});
			break;
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.i(TAG, "onError");
		Log.i(TAG, "action：" + action);
		// Only the throwable's description is logged; the listeners' error methods take no
		// arguments, so the cause is not passed on.
		Log.i(TAG, t.toString());
		switch (action) {
		case Platform.ACTION_USER_INFOR:
			this.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
					if (onAuthFinishListener != null) {
						onAuthFinishListener.onAuthError();
					}
				}
			});
			break;
		case Platform.ACTION_SHARE:
			this.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					if (onSharedFinishListener != null) {
						onSharedFinishListener.onSharedError();
					}
				}
			});
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i(TAG, "onCancel");
		Log.i(TAG, "action：" + action);
		switch (action) {
		case Platform.ACTION_USER_INFOR:
			this.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
					if (onAuthFinishListener != null) {
						onAuthFinishListener.onAuthCancel();
					}
				}
			});
			break;
		case Platform.ACTION_SHARE:
			this.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
					if (onSharedFinishListener != null) {
						onSharedFinishListener.onSharedCancel();
					}
				}
			});
			break;
		}
	}

	public interface OnSharedFinishListener {
		public void onSharedComplete();

		public void onSharedError();

		public void onSharedCancel();
	}

	public interface OnAuthFinishListener {
		/**
		 * Gets the same Platform object that ShareSDK passed to onComplete.
		 */
		public void onAuthComplete(Platform platform);

		public void onAuthError();

		public void onAuthCancel();
	}

}
