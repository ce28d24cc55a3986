/*
 * Creates popup windows over an Activity's decor view and shows them straight away, either
 * full-width along the bottom edge or centred. Each method shows the popup at once if the decor
 * view already has a window token. Otherwise it waits for the view to be attached, and the
 * listener then removes itself so it runs once. The returned popup is either already showing or
 * waiting for that attachment.
 */
package cn.melvirio.amusehouse.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class PopupWindowUtil {

    /**
     * 底部popupwindow
     * @param context  上下文
     * @param layout   popupwindow的视图
     */
    public static PopupWindow getPopupWindowBottom(final Context context,View layout) {
        // The popup is full width and as tall as its content, and it is focusable so that it takes
        // input focus while shown.
        final PopupWindow popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        final int[] location = new int[2];
        // The context must be an Activity, or this cast throws ClassCastException.
        final View rootView = ((Activity) context).getWindow().getDecorView();
        // A popup needs its parent attached to a window, so before attachment the showing is
        // handed to the listener below.
        if (rootView.getWindowToken() != null) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        } else {
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
                    // The listener removes itself so that later re-attachments don't show the
                    // popup again.
                    view.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
        return popupWindow;
    }

    /**
     * 中间popupwindow
     */
    public static PopupWindow getPopupWindowMiddle(final Context context,View layout){
        // The popup starts at 500 by 200 and focusable, but the width and height are reset to
        // wrap-content below, so it ends up sized to its layout.
        final PopupWindow p = new PopupWindow(layout,500,200,true);
        p.setTouchable(true);
        p.setFocusable(true);
        p.setOutsideTouchable(false);
        p.setFocusable(false);
        p.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);  //最外面的控制宽度
        p.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // The context must be an Activity here as well, and the same attach check decides whether
        // the popup shows now or on attachment.
        final View rootView = ((Activity) context).getWindow().getDecorView();
        if (rootView.getWindowToken() != null) {
            p.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else {
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    p.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    view.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
        return p;
    }
}
