/*
 * Reads and writes settings as Object values in one private SharedPreferences file. putValue picks
 * the typed setter from the runtime type of the value, and getValue picks the typed getter from
 * the runtime type of the default. A key must therefore be read with a default of the type it was
 * written with, or SharedPreferences throws ClassCastException. Values of any other type are
 * stored and read as strings via toString.
 */
package cn.fenvonor.yangsheng.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的读写；读取时按默认值的类型取值
 */
public class PreferencesUtils {

    /**
     * All callers share this one file, so their keys share one namespace.
     */
    private static final String PREFS_NAME = "yangsheng";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value of key in the type of defaultValue (String, Boolean, Integer, Long
     * or Float), or defaultValue when nothing is stored.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Null and every other type fall back to getString. For example, a Double default of 1.5
        // returns the stored string or "1.5", as a String and not a Double.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // SharedPreferences treats putString with a null value as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getValue right after it sees the new value.
        editor.apply();
    }

    public static void removeValue(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
