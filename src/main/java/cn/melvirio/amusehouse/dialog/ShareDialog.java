/*
 * Bottom sheet of share targets. On any tap it writes the app logo to a file in internal storage
 * and builds a registration link from the stored invite code and the optional wish text. It then
 * passes the title, text, link and image path to the ShareSdkUtils call for the tapped target and
 * closes the sheet. The numeric type of the tapped target is kept so that onComplete can report it
 * to the OnClick listener.
 */
package cn.melvirio.amusehouse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.share.ShareSdkUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShareDialog extends BaseDialog implements PlatformActionListener{

    public ShareDialog(Context context) {
        super(context);
    }
    /**
     * Default share values, used until setShareData replaces them; the two-argument setShareData
     * changes only title and text.
     */
    private String title = "快来游乐屋APP，玩游戏，赢免单！";
    private String text = "游乐屋APP邀您注册！";
    private String imageUrl = "http://img.example/static/images/logo1.png";
    private String url = "";
    private String imagePath = "";
    private Bitmap imageData = null;
   private String wishInfo;
   public void setWishInfo(String str){
       this.wishInfo = str;
   }
    @Override
    public Dialog initDialog(Context context) {
        contexts=context;
        // The invite code is read on each initDialog call. contexts is saved here because
        // saveImage needs it for the resources and the files directory.
        inviteCode = (String) SpUtils.getData(context, "inviteCode", "");
        View view = View.inflate(context, R.layout.dialog_share, null);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wzone).setOnClickListener(this);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    /**
     * 设置分享信息
     */
    public void setShareData(String title, String text, String imageUrl, String url, String imagePath, Bitmap imageData) {
        // Replaces every share field, including url, but onClick rebuilds url on each tap, so the
        // url given here is overwritten.
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
        this.imagePath = imagePath;
        this.imageData = imageData;
    }
    private String inviteCode;
    public void setShareData(String title, String text) {
        this.title = title;
        this.text = text;
    }
        /**
         * Target code set in onClick: 1 for shareToWx, 2 for shareToWzone, 3 for shareToQQ, 4 for
         * shareToQzone; onComplete reads it later.
         */
        int type;
    @Override
    public void onClick(View v) {
        // The image is written before the switch so that path is set for whichever target is
        // tapped; a cancel tap also reaches this line, then falls to default.
        saveImage();
        // Uri.encode percent-escapes the wish, so a wish of "a b" is appended as
        // "&wishInfo=a%20b"; an empty or null wish leaves the parameter out.
        if (!TextUtils.isEmpty(wishInfo)){
            url = "http://api.invite.example/f/web/toRegister?code=" +inviteCode +"&wishInfo="+Uri.encode(wishInfo);
        }else{
            url = "http://api.invite.example/f/web/toRegister?code=" +inviteCode;
        }

        switch (v.getId()) {
            case R.id.tv_share_qq:
                ShareSdkUtils.shareToQQ(title, url, text, null,
                        path, this);
                type=3;
                break;
            case R.id.tv_share_qzone:
                // QQ空间
                ShareSdkUtils.shareToQzone(title, url, text, null,path, title, imageUrl, this);
                type=4;
                break;
            case R.id.tv_share_wx:
                // 微信好友
                type=1;
                ShareSdkUtils.shareToWx(title, text, null,
                        path, null, url, this);
                break;
            case R.id.tv_share_wzone:
                // 微信朋友圈
                type=2;
                ShareSdkUtils.shareToWzone(title, null, path, null, url, this);
                break;
            default:
                break;
        }
        // Every branch, the cancel button included, ends by closing the sheet.
        dismissDialog();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only successful shares reach the listener, and they carry the type stored by the last
        // tap; onError and onCancel do nothing.
        if (onClick!=null){
            onClick.OnClick(type);

        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
    String path;

    /**
     * Decodes the logo resource and writes it as JPEG at quality 100 to the same file in the app's
     * files directory, truncating that file on each call. I/O errors are only printed, and path
     * stays set even if the write failed.
     */
    private void saveImage() {
        Bitmap mbitmap = BitmapFactory.decodeResource(contexts.getResources(),R.drawable.logo);
        path = contexts.getApplicationContext().getFilesDir().getAbsolutePath()+"/logn.png";
        File file = new File(path);
        try{
            if(!file.exists()){
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(path);
            mbitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
            fos.close();
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e) {
            e.printStackTrace();
        }
    }
    Context contexts;

    /**
     * Registers the receiver of onComplete's type code; with none set, a successful share is not
     * reported.
     */
    public void setOnClickListement(OnClick onClick){
        this.onClick = onClick;
    }
    private OnClick onClick;
    public interface OnClick {
        void OnClick(int type);
    }

}
