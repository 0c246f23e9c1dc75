package com.velvafen.mobile.android.pojo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;

/**
 * The logged-in user (id and phone), cached in memory and kept as JSON in the default
 * preferences. Logged in means a user is stored.
 */
public class User {

    private static final String KEY = "user";

    private static User instance;

    private int userid;
    private String phone;

    public static boolean isLogin() {
        return get() != null;
    }

    public static User get() {
        if (instance == null) {
            String json = SharedPreferencesHelper.getDefaultInstance().getString(KEY, "");
            if (!TextUtils.isEmpty(json)) {
                instance = JsonSerializer.fromJson(json, User.class);
            }
        }
        return instance;
    }

    public static void put(User user) {
        instance = user;
        SharedPreferencesHelper.getDefaultInstance().putString(KEY, JsonSerializer.toJson(user));
    }

    /**
     * Forgets the stored user; with restart true the app is opened again from its launcher, on a
     * fresh task.
     */
    public static void logout(Activity activity, boolean restart) {
        instance = null;
        SharedPreferencesHelper.getDefaultInstance().removeByKey(KEY);
        if (restart && activity != null) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        }
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private boolean sleep;

    /** Keeps whether the courier is asleep (status 3), stored with the user. */
    public void updateSleep(boolean sleep) {
        this.sleep = sleep;
        put(this);
    }

    public boolean isSleep() {
        return sleep;
    }

    private boolean is_in_black_list;

    public boolean isIs_in_black_list() {
        return is_in_black_list;
    }

    /** The JSON parser fills the flag through this setter. */
    public void setIs_in_black_list(boolean is_in_black_list) {
        this.is_in_black_list = is_in_black_list;
    }
}
