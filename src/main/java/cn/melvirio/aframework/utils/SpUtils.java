/*
 * Stores and reads single values in one private preferences file, choosing the typed accessor from
 * the runtime type of the value or of the default. putData and getData must agree on type: a value
 * written with putData is read back only by passing a default of the same boxed type. clearData
 * empties the whole file, not just one key.
 */
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取，按值的类型保存
 */
public class SpUtils {

    /**
     * The one file that every method here uses, opened in private mode so only this app can read
     * it.
     */
    private static final String FILE_NAME = "af_share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key. Boolean, Integer, Long and Float keep their type. Anything
     * else, such as a Double or a custom object, is stored as its toString() text, so 1.5d becomes
     * the string "1.5" and can only be read back with a String default.
     */
    public static void putData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply() writes in the background and does not report failure, but later reads in this
        // process already see the new value.
        editor.apply();
    }

    /**
     * The type of defValue picks the getter, so getData(ctx, "n", 0L) returns a Long after
     * putData(ctx, "n", 5L). A default of another type, such as the Integer 0, goes through getInt
     * on a long entry, and SharedPreferences throws ClassCastException for that. A null or
     * non-primitive default reads the entry as a String.
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = getSp(context);
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void clearData(Context context) {
        // Removes every key in the file, including keys that other callers wrote.
        getSp(context).edit().clear().apply();
    }
}
