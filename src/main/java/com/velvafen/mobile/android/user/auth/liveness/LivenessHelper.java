package com.velvafen.mobile.android.user.auth.liveness;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The token that the liveness SDK's license fetch identifies this install by: made once and kept in
 * the app's preferences, so every fetch sends the same one.
 */
public class LivenessHelper {
    private static final String PREFS = "liveness_license";
    private static final String KEY_TOKEN = "token";

    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
