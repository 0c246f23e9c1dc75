/*
 * Keeps one SharedPreferences store in a static field, opened from the first context given, and
 * writes the last OAID value into it under a fixed key.
 */
package com.jd.android.sdk.oaid.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class OaidPreferences {
    public static  OaidPreferences instance;
    public static SharedPreferences prefs;


    public OaidPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("sp-base-info-sdk", Context.MODE_PRIVATE);
        }
    }
    public static OaidPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidPreferences.class) {
                if (instance == null) {
                    instance = new OaidPreferences(context);
                }
            }
        }
        return instance;
    }

    public OaidPreferences() {

    }




    /**
     * prefs is set only by the context-taking constructor, reached through getInstance, so that
     * must run first or this line throws a NullPointerException; apply() writes in the background.
     */
    public static void saveOaid(String oaid){
        prefs.edit().putString("sp-last-oaid", oaid).apply();
    }
}
