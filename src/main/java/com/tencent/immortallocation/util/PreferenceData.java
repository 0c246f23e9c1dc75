package com.tencent.immortallocation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存储
 */
public class PreferenceData {

    /**
     * Every method here uses the same private file, so these keys share one namespace with the
     * LocationRequestModel and LocationUtil keys.
     */
    public static String getString(Context context, String key,String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }
    public static boolean putString(Context context, String key,String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the write succeeded. The async variants
        // use apply and report nothing.
        return sharedPreferences.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defValue);
    }

    /**
     * The third argument is the value stored, not a default.
     */
    public static boolean putLong(Context context, String key, long defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.edit().putLong(key, defValue).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.edit().putInt(key, value).commit();
    }

    /**
     * apply returns at once. A read right after it sees the new value in memory, and the disk
     * write happens later.
     */
    public static void asyncPutInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defValue);
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.edit().putFloat(key, value).commit();
    }

    public static void asyncPutFloat(Context context, String key, float value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    /**
     * Removes every key in the file, including the start/stop flag. Receivers then read -1 and
     * return early.
     */
    public static boolean clearData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedperference_tencent_track_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.edit().clear().commit();
    }
}
