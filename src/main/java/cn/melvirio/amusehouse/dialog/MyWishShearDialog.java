/*
 * Shows a centered dialog with a progress count and a text field for a wish. On submit it rejects
 * blank input with a toast; otherwise it gives the typed wish and a fixed share title and text to
 * a reused ShareDialog, shows that dialog and closes itself. showMyWishDialog writes into the
 * views looked up in initDialog, so initDialog must have run before it is called.
 */
package cn.melvirio.amusehouse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.utils.DisplayUtil;

public class MyWishShearDialog extends BaseDialog implements View.OnClickListener{
    private TextView tv_share_first_number;
    private TextView tv_share_last_number;
    private EditText et_your_share;
    private TextView tv_liji_share;
    /**
     * Current and required counts from the last showMyWishDialog call; on screen they appear only
     * through the two number views.
     */
    int wishNeed,wishNeedNow;
    /**
     * Created on the first valid submit and reused afterwards, so each later submit overwrites its
     * share text and wish text.
     */
    ShareDialog dialogShare;
    public MyWishShearDialog(Context context) {
        super(context);
    }
    private OnGetMyWishListener listener;

    @Override
    public Dialog initDialog(final Context context) {
        View view = View.inflate(context, R.layout.dialog_my_wish_share, null);

        tv_share_first_number = ((TextView) view.findViewById(R.id.tv_share_first_number));
        tv_share_last_number = ((TextView) view.findViewById(R.id.tv_share_last_number));
        et_your_share = ((EditText) view.findViewById(R.id.et_your_share));
        tv_liji_share = ((TextView) view.findViewById(R.id.tv_liji_share));
        tv_liji_share.setOnClickListener(this);

        // Width 340 dp and height 445 dp are converted to pixels for the current screen density
        // before the dialog is built.
        dialog = initDialog(
                view,
                context,
                Gravity.CENTER,
                android.R.style.Animation_InputMethod,
                DisplayUtil.dip2px(context, 340),
                DisplayUtil.dip2px(context, 445), 0.6f);
        return dialog;
    }
    public void showMyWishDialog(int wishNeedNow, int wishNeed) {

        this.wishNeedNow = wishNeedNow;
        this.wishNeed = wishNeed;

        // For showMyWishDialog(3, 10) the two views read "3" and "/10", which together show
        // "3/10".
        tv_share_last_number.setText("/"+wishNeed);
        tv_share_first_number.setText(""+wishNeedNow);
        showDialog();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_liji_share:
              // Trimming makes input of only spaces count as empty, so the toast shows; the wish
              // passed on below is the untrimmed text.
              if(et_your_share.getText().toString().trim().equals("")){
                  AtyUtils.showShort(context,"请输入您的愿望",false);
              }else{
                  if (dialogShare == null) {
                      dialogShare = new ShareDialog(context);
                  }
                  dialogShare.setShareData("帮我赢取这关游戏，助我实现梦想。","邀你帮好友通关小游戏，赢取第一可获千元愿望金。");
                  dialogShare.setWishInfo(et_your_share.getText().toString());

                  dialogShare.showDialog();
                  // Closing this dialog after the share dialog is shown leaves only the share
                  // choices on screen.
                  dismissDialog();
              }

                break;
        }
    }

    // 接口回调传递数据
    public interface OnGetMyWishListener {
        public void onDismiss(String str, int paty);
    }
    public void setOnMyWishListener(OnGetMyWishListener listener) {
        this.listener = listener;
    }
}
