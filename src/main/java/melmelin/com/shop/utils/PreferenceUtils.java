package melmelin.com.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Thin wrappers over the app's default SharedPreferences. Each call looks the store up again.
 */
public class PreferenceUtils {
    /*
     * 存储整数
     */
    public static void saveInt(Context context, String key, int values) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes to disk in the background, but getInt2 sees the new value at once.
        sharedPreferences.edit().putInt(key, values).apply();
        sharedPreferences.edit().commit();
    }

    /**
     * Returns defaultValue when the key is absent. A key stored with another type throws
     * ClassCastException.
     */
    public static int getInt2(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(key, defaultValue);
    }

    /*
     * 存储字符串
     */
    public static void saveString(Context context, String key, String values) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(key, values).apply();
        sharedPreferences.edit().commit();
    }

    public static String getString2(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Despite its name, defaultValue here is the value written, not a fallback.
     */
    public static void saveBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(key, defaultValue).apply();
    }
}
