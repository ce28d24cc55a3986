/*
 * Static helpers for toasts, logging, text checks, phone number formatting, number and size
 * formatting, unit conversion, status bar padding, package version, launching other apps, a
 * TabLayout tweak, and cache sizing and cleanup. The cache methods walk the app's internal and,
 * when mounted, external cache directories recursively.
 */
package cn.melvirio.aframework.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Locale;

import cn.melvirio.aframework.activity.AfActivity;

/**
 * 常用工具
 */
public class AtyUtils {

    public static void showShort(Context context, CharSequence msg, boolean isCenter) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (isCenter) {
            // Without this call the toast keeps the system's default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static void i(String tag, String msg) {
        // String.valueOf logs a null message as the text null instead of passing null to Log.i.
        Log.i(tag, String.valueOf(msg));
    }

    public static String getText(TextView tv) {
        return tv.getText().toString().trim();
    }

    public static boolean isTextEmpty(TextView tv) {
        return TextUtils.isEmpty(getText(tv));
    }

    public static boolean isSameText(TextView tv1, TextView tv2) {
        // Empty text never counts as the same; whitespace at either end is ignored, so " ab"
        // matches "ab ".
        return !isTextEmpty(tv1) && getText(tv1).equals(getText(tv2));
    }

    /**
     * 大陆手机号：1开头的11位数字
     */
    public static boolean isMobile(String phone) {
        // The pattern needs 1, then a digit from 3 to 9, then nine more digits, eleven in all.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 手机号中间四位显示为*
     */
    public static String formatMobile(String phone) {
        // Keeps the first three and last four digits; anything not matching, null included, is
        // returned unchanged.
        return isMobile(phone) ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /**
     * 保留两位小数
     */
    public static String get2Point(double number) {
        // Locale.US fixes the decimal separator as a dot; for example, 3 gives "3.00".
        return String.format(Locale.US, "%.2f", number);
    }

    public static String get2Point(String number) {
        // Null or empty gives "0.00"; non-numeric text throws NumberFormatException.
        return get2Point(TextUtils.isEmpty(number) ? 0 : Double.parseDouble(number));
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 5dp at density 1.5 is 7.5, plus 0.5
        // gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the system has no status_bar_height resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 沉浸式状态栏下，给顶部的View加上状态栏高度的padding
     */
    public static void setPaddingTop(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adds to existing top padding, so a second call on the same view adds the height
            // again.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusHeight(context), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 if the package lookup fails; getVersionName gives an empty string then.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openQQ(Context context, String qq) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")));
        } catch (ActivityNotFoundException e) {
            showShort(context, "请先安装QQ", false);
        }
    }

    public static void callPhone(AfActivity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 屏蔽WebView的长按
     */
    public static void cancelLongClick(WebView webView) {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press keeps the WebView from handling it.
                return true;
            }
        });
    }

    /**
     * 设置TabLayout指示器左右的间距
     */
    public static void setTabLayoutIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        try {
            // Reads TabLayout's private tab strip by reflection; if the field is absent or the
            // cast fails, the catch prints the trace and the tabs stay as they were.
            Field field = TabLayout.class.getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout tabStrip = (LinearLayout) field.get(tabLayout);
            int left = dip2px(tabLayout.getContext(), leftDip);
            int right = dip2px(tabLayout.getContext(), rightDip);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View child = tabStrip.getChildAt(i);
                // Each tab gets zero width and weight 1, so tabs share the strip equally, inset by
                // the margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存大小（内部和外部缓存目录），空时为"0.0Byte"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        double kb = size / 1024d;
        if (kb < 1) {
            // Example: 512 bytes gives kb 0.5, so "512.0Byte"; 1536 bytes gives kb 1.5 and
            // "1.50KB".
            return (double) size + "Byte";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    public static void clearAllCache(Context context) {
        // Deletes only the contents; the cache directories themselves stay. The ACache directory
        // lives under getCacheDir, so its entries go too.
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        // A null or unlistable directory counts as 0 bytes.
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are emptied first because File.delete does not remove a non-empty
                // directory.
                deleteDir(f);
                f.delete();
            }
        }
    }
}
