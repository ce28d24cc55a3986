/*
 * Callback pair reporting either the loaded Bitmap or a failure.
 */
package zm.imageloader;

import android.graphics.Bitmap;

public interface LoadingBitmapListener {
	public void loadingBitmapSuccess(Bitmap loadedImage);
	public void loadingBitmapFailed();
}
