// Stand-in for ArthurHub/Android-Image-Cropper 2.x: com.theartofdev.edmodo.cropper.CropImage (the crop request
// and its result); the crop itself is done by the stand-in CropImageActivity.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** 取消时 data 为 null，结果也为 null */
    public static ActivityResult getActivityResult(Intent data) {
        // This stub takes the Uri from the result Intent's data. The library instead reads a
        // parcelable result extra that carries the Uri, any error and the crop details.
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {
        private final Uri mSource;
        private int mAspectX, mAspectY;

        private ActivityBuilder(Uri source) {
            this.mSource = source;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.mAspectX = aspectRatioX;
            this.mAspectY = aspectRatioY;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(mSource)
                    .putExtra(EXTRA_ASPECT_X, mAspectX).putExtra(EXTRA_ASPECT_Y, mAspectY), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;

        ActivityResult(Uri uri) {
            this.mUri = uri;
        }

        public Uri getUri() {
            return mUri;
        }
    }
}
