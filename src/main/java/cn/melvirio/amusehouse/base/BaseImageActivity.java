/*
 * Activity base that lets the user pick an image from the camera or the album and hands the result
 * to the subclass through getImageBitmap. The camera path asks for permission first and starts the
 * capture again once permission is granted. Request codes 101 and 102 tell the camera result from
 * the album result in onActivityResult.
 */
package cn.melvirio.amusehouse.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import cn.melvirio.aframework.presenter.BasePresenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片(拍照或相册)的页面基类
 */
public abstract class BaseImageActivity<P extends BasePresenter> extends BaseActivity<P> {

    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;

    /**
     * 拍照/相册选择弹窗
     */
    protected UploadDialog dialogUpload = new UploadDialog();

    /**
     * An inner class, so its dialog uses this activity's context and result handling.
     */
    public class UploadDialog {

        public void showDialog() {
            new AlertDialog.Builder(mActivity).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 is the camera. Any other item opens the system image picker.
                    if (which == 0) {
                        toCamera();
                    } else {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                    }
                }
            }).show();
        }
    }

    private void toCamera() {
        // Without the camera permission, the request code is reused for the permission prompt, and
        // onRequestPermissionsResult finishes the job.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant calls toCamera again, which now starts the capture. A denial or an empty result
        // does nothing.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent ends here, without any callback to the
        // subclass.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // 拍照返回缩略图，存入缓存目录后交给子类
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                // The file name comes from the current time in milliseconds, so each capture gets
                // its own file in the cache directory.
                File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpeg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the file cannot be written, the subclass is not called.
                    return;
                }
                getImageBitmap(Uri.fromFile(file), file.getAbsolutePath(), bitmap);
            }
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            // Album images have no file path, so imagePath is null. The bitmap is also null when
            // the URI cannot be opened or decoded.
            getImageBitmap(data.getData(), null, uriToBitmap(this, data.getData()));
        }
    }

    /**
     * 拍照或相册选择图片后调用
     */
    public abstract void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap);

    public abstract void getImageBitmap(Bitmap imageBitmap);

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80. NO_WRAP leaves out line breaks, so the result can be sent as a
        // single text value.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap uriToBitmap(Context context, Uri uri) {
        // The stream is closed by try-with-resources, and any exception gives null instead of
        // throwing.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
