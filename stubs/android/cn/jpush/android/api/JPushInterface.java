// Stand-in for JiGuang JPush (closed source, not rebuilt): cn.jpush.android.api.JPushInterface, only the alias calls
// the app's JPushUtils makes. Nothing is registered anywhere; the alias is kept in memory so it can be seen.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String sAlias;

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }

    /** 当前别名（未设置或已删除时为 null） */
    public static String getCurrentAlias() {
        return sAlias;
    }
}
