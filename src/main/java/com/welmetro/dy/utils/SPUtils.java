/*
 * Reads and writes typed values in one private SharedPreferences file. getInstance must run before
 * put, get or remove, because it sets the static sp they all use. The value's runtime type picks
 * the typed setter or getter.
 */
package com.welmetro.dy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String FILE_NAME = "dy_share_data";
    private static final SPUtils instance = new SPUtils();
    /**
     * Static handle shared by every method, assigned on each getInstance call.
     */
    private static SharedPreferences sp;

    private SPUtils() {
    }

    public static SPUtils getInstance(Context context) {
        // The application context keeps sp from holding on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return instance;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its string form. For example, a Double 1.5 becomes "1.5"
            // and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk asynchronously, while the in-memory value updates at once.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        // The read type follows defaultValue's type, so the default must match the type stored
        // under the key, or SharedPreferences throws ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // This branch casts defaultValue to String, so the default here must be a String or null.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
