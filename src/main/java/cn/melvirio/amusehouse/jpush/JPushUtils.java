/*
 * Lazily created singleton that sets or deletes the push alias through JPushInterface. A null or
 * empty alias deletes the alias, and any other value replaces it.
 */
package cn.melvirio.amusehouse.jpush;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.melvirio.amusehouse.app.MyApplication;

// 极光推送别名：登录后设置 "app_yw_" + userId，退出登录时清除
public class JPushUtils {

    private static JPushUtils instance;
    private int sequence;

    public static JPushUtils getInstance() {
        if (instance == null) {
            instance = new JPushUtils();
        }
        return instance;
    }

    public void setAlias(String alias) {
        // Each call gets a new sequence number, 1, then 2 and so on, which lets a result be
        // matched to its request.
        sequence++;
        if (TextUtils.isEmpty(alias)) {
            JPushInterface.deleteAlias(MyApplication.getInstance(), sequence);
        } else {
            JPushInterface.setAlias(MyApplication.getInstance(), sequence, alias);
        }
    }
}
