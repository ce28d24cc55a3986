/*
 * Shows the signed-in user's profile and lets them change the avatar, nickname, sex and phone.
 * initData asks mPresenter for the profile, and setUserInfo fills the form and loads the avatar.
 * Tapping the avatar opens the base class's upload dialog. The picked image goes through a square
 * crop, is uploaded by a second presenter, and is shown at once. The save menu validates the form
 * and sends either the server image path in imgurl or the encoded bitmap in avatarImage. On
 * success it posts a UserEvent, returns RESULT_OK and finishes.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.base.BaseImageActivity;
import cn.melvirio.amusehouse.bean.UpLoadFileBean;
import cn.melvirio.amusehouse.bean.UserInfo;
import cn.melvirio.amusehouse.event.UserEvent;
import cn.melvirio.amusehouse.presenter.UpdateUserInfoPresenter;
import cn.melvirio.amusehouse.presenter.UploadImgPresenter;
import cn.melvirio.amusehouse.view.UpdateUserInfoView;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import zm.bus.event.BusProvider;
import zm.imageloader.LoadingBitmapListener;

public class UserInfoActivity extends BaseImageActivity<UpdateUserInfoPresenter> implements
        UpdateUserInfoView, View.OnClickListener {

    private ImageView iv_user_avatar;
    private EditText et_user_name;
    private RadioButton btn_sex_man, btn_sex_woman;
    private TextView tv_user_phone, tv_user_address;
    /**
     * Holds the last profile loaded; the phone-change result writes its new number back into this
     * object.
     */
    private UserInfo user;
    /**
     * Stays empty until a bitmap passes through getImageBitmap(Bitmap), and updateUserInfo refuses
     * to save while it is empty, so the avatar must have loaded or been cropped first.
     */
    private String avatarImage = "";


    /**
     * Kept apart from mPresenter; it is created in initView but attached to this view only when a
     * crop result arrives.
     */
    public UploadImgPresenter uploadImgPresenter;


    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("个人资料").setMenuText("保存")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        updateUserInfo();
                    }
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_info);
    }

    @Override
    public void initView() {
        super.initView();
        uploadImgPresenter = new UploadImgPresenter();
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        btn_sex_man = (RadioButton) findViewById(R.id.btn_sex_man);
        btn_sex_woman = (RadioButton) findViewById(R.id.btn_sex_woman);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        iv_user_avatar.setOnClickListener(this);
        tv_user_phone.setOnClickListener(this);
        tv_user_address.setOnClickListener(this);
    }

    @Override
    public UpdateUserInfoPresenter initPresenter() {
        return new UpdateUserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        this.user = user;
        if (this.user != null) {
            // Preset to the stored image path so that a save without a new avatar resends the
            // existing one.
            imgurl = user.image;
            // The stored relative path is appended to the server base address. The loaded bitmap
            // is routed into getImageBitmap, which also fills avatarImage, so saving passes the
            // avatar check with an unchanged avatar. On failure the default drawable stays and
            // avatarImage stays empty.
            MyApplication.imageLoader.loadImage("https://api.shop.example" + user.image, iv_user_avatar, R.drawable.default_avatar,
                    new LoadingBitmapListener() {
                        @Override
                        public void loadingBitmapSuccess(Bitmap bitmap) {
                            getImageBitmap(bitmap);
                        }

                        @Override
                        public void loadingBitmapFailed() {

                        }
                    });
            et_user_name.setText(user.nickName);
            // "1" checks the man button and any other value checks the woman button, matching the
            // "1"/"2" codes sent on save.
            if (user.sex.equals("1")) {
                btn_sex_man.setChecked(true);
            } else {
                btn_sex_woman.setChecked(true);
            }
            tv_user_phone.setText(user.phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_avatar:// 更改头像
                dialogUpload.showDialog();
                break;
            case R.id.tv_user_phone:// 更改手机号
                // Request code 11 is matched in onActivityResult to read the new phone number.
                startActivityForResult(new Intent(mActivity, UpdatePhoneActivity.class), 11);
                break;
            case R.id.tv_user_address:// 地址管理
                startActivity(new Intent(mActivity, MyAddressListActivity.class));
                break;
        }
    }

    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {

        // imageUri comes from the base class's picker; the cropped result comes back in
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setAspectRatio(1, 1) //去掉可以自由调整
                .start(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null && result.getUri() != null) {
                Uri uri = result.getUri();
                // The crop result Uri is turned into a filesystem path, because the uploader takes
                // a path.
                String imagePath = getImagePath(uri);

                IBaseView mView = (IBaseView) mActivity;
                uploadImgPresenter.onAttach(mView);
                // Index 0 is passed as the position; uploadImgSuccess does not use it.
                uploadImgPresenter.uploadImg(0, imagePath);
                // Shows the cropped image and refreshes avatarImage right away, without waiting
                // for the upload to finish.
                getImageBitmap(uriToBitmap(mActivity, result.getUri()));
            }
        }
        // The phone screen returns the new number in the "phone" extra; other screens are told
        // through the bus before the field is updated.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            BusProvider.getInstance().post(new UserEvent(1)); // 更改信息
            user.phone = data.getStringExtra("phone");
            tv_user_phone.setText(user.phone);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into DCIM/Camera on external storage, named after
     * the current time in milliseconds. Errors are only printed, and the File is returned either
     * way, so it may be missing or partly written.
     */
    public static File bitmapToFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera", System.currentTimeMillis() + ".jpeg");
        // Creates the Camera folder if it does not exist, since FileOutputStream does not create
        // parent directories.
        file.getParentFile().mkdirs();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Both the server-loaded avatar and the cropped image pass through here, so the view and
     * avatarImage always reflect the last bitmap received.
     */
    @Override
    public void getImageBitmap(Bitmap imageBitmap) {
        if (imageBitmap != null) {
            if (iv_user_avatar != null) {
                iv_user_avatar.setImageBitmap(imageBitmap);
            }
            avatarImage = bitmapToBase64(imageBitmap);
        }
    }

    /**
     * Checks run in order: avatar, nickname, then sex, and the first failure only shows a toast. A
     * valid form is sent with sex as "1" for man, otherwise "2", plus a fixed fourth text
     * argument.
     */
    private void updateUserInfo() {
        if (TextUtils.isEmpty(avatarImage)) {
            AtyUtils.showShort(mActivity, "请上传头像", false);
        } else if (AtyUtils.isTextEmpty(et_user_name)) {
            AtyUtils.showShort(mActivity, "请输入昵称", false);
        } else if (!btn_sex_man.isChecked() && !btn_sex_woman.isChecked()) {
            AtyUtils.showShort(mActivity, "请选择性别", false);
        } else {
            // imgurl holds a server path from loading or uploading. The encoded bitmap is sent
            // only when no such path exists.
            if (!TextUtils.isEmpty(imgurl)) {
                mPresenter.updateUserInfo(imgurl, AtyUtils.getText(et_user_name),
                        btn_sex_man.isChecked() ? "1" : "2", "地址管理");

            } else {
                mPresenter.updateUserInfo(avatarImage, AtyUtils.getText(et_user_name),
                        btn_sex_man.isChecked() ? "1" : "2", "地址管理");
            }
        }
    }

    @Override
    public void updateUserInfoSuccess() {
        BusProvider.getInstance().post(new UserEvent(1)); // 更改信息
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private String getImagePath(Uri uri) {
        String path = null;
        if (uri == null) {
            Log.e("getImagePath", "uri return null");
        } else {
            Log.e("getImagePath", uri.toString());
            String scheme = uri.getScheme();
            if (scheme == null)
                path = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

                if (cursor != null) {
                    int nPhotoColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();

                    path = cursor.getString(nPhotoColumn);
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * Written by setUserInfo and by a successful upload; updateUserInfo prefers it over
     * avatarImage.
     */
    public String imgurl;

    @Override
    public void uploadImgSuccess(int position, List<UpLoadFileBean> imgUrl) {
        // Only the first returned entry is used. An empty returnfile leaves imgurl at its earlier
        // value.
        UpLoadFileBean upLoadFileBean = imgUrl.get(0);
        String returnfile = upLoadFileBean.returnfile;
        if (!TextUtils.isEmpty(returnfile)) {
            imgurl = returnfile;
            // Reloads the avatar from the server without a listener, so avatarImage keeps the
            // value set from the cropped bitmap.
            MyApplication.imageLoader.loadImage("https://api.shop.example" + returnfile, iv_user_avatar, R.drawable.default_avatar);

        }
    }
}
