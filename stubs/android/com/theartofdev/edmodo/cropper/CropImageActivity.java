// Stand-in for ArthurHub/Android-Image-Cropper 2.x: com.theartofdev.edmodo.cropper.CropImageActivity. No cropping UI:
// it copies the picked image into a cache file (centre crop to the aspect ratio when one is set and the image decodes,
// else the bytes as they are) and returns RESULT_OK with that file's file:// Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getData();
        int aspectX = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try {
            Bitmap bitmap = null;
            if (aspectX > 0 && aspectY > 0) {
                InputStream in = getContentResolver().openInputStream(source);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            OutputStream os = new FileOutputStream(out);
            if (bitmap != null) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int cw = Math.min(w, h * aspectX / aspectY), ch = Math.min(h, w * aspectY / aspectX);
                Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch)
                        .compress(Bitmap.CompressFormat.JPEG, 90, os);
            } else {
                InputStream in = getContentResolver().openInputStream(source);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    os.write(buffer, 0, n);
                }
                in.close();
            }
            os.close();
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
