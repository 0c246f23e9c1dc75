/*
 * Static holder for the application context and a main-looper Handler, plus shortcuts to
 * SharedPrefs files. Objects are saved to the default preferences as fastjson strings and read
 * back into a given class. context stays null until init is called.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import app.util3.SharedPrefs;

/**
 * 容器
 */
public class Container {
    /**
     * Created at class load on the main looper, so posted work always runs on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    public static Context context;

    public static Handler getHandler() {
        return handler;
    }


    public static Context getContext() {
        return context;
    }

    /** The app's default preferences file. */
    public static SharedPreferences getPreference() {
        return SharedPrefs.getDefaultInstance().getSharedPreferences();
    }

    /** The preferences file of that name. */
    public static SharedPreferences getPreference(String name) {
        return SharedPrefs.getInstance(name).getSharedPreferences();
    }

    public static void init(Context application) {
        // 初始化
        context = application;
    }

    public static Object getDefaultObject(Class<?> clazz, String key) {
        SharedPrefs helper = SharedPrefs.getDefaultInstance();
        String string = helper.getString(key, "");
        // A missing key or an empty string yields null instead of a parse.
        if (!TextUtils.isEmpty(string)) {
            return JSON.parseObject(string, clazz);
        }
        return null;
    }

    public static void saveDefaultObject(String key, Object object) {
        SharedPrefs helper = SharedPrefs.getDefaultInstance();
        // Overwrites any earlier value under the key.
        helper.putString(key, JSON.toJSONString(object));
    }
}
