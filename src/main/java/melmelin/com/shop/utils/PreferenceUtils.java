/*
 * Static helpers that write and read int, string and boolean values in the app's default
 * SharedPreferences. Every call fetches that store afresh from the passed context.
 */
package melmelin.com.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    /*
     * 存储整数
     */
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes to disk in the background, but getInt sees the new value at once.
        sharedPreferences.edit().putInt(key, value).apply();
        sharedPreferences.edit().commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns defaultValue when the key is absent. A key stored under another type makes
        // getInt throw ClassCastException.
        return sharedPreferences.getInt(key, defaultValue);
    }

    /*
     * 存储字符串
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Passing a null value through putString removes the key, so a later getString returns its
        // default.
        sharedPreferences.edit().putString(key, value).apply();
        sharedPreferences.edit().commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This reads the same store that saveBoolean writes to.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only apply() is used here, so the disk write happens in the background.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
