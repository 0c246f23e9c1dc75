package com.velvafen.mobile.android.router;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;

/**
 * A route that was asked for before the main screen was up (kept under "pending_router_path")
 * is opened once the main screen has started.
 */
public class RouterChecker {

    static final String KEY_PENDING_PATH = "pending_router_path";

    /** Opens the pending route, if any, and forgets it so it opens only once. */
    public static void needGoRouter() {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getDefaultInstance();
        String path = prefs.getString(KEY_PENDING_PATH, null);
        if (TextUtils.isEmpty(path)) return;
        prefs.removeByKey(KEY_PENDING_PATH);
        ARouter.getInstance().build(path).navigation();
    }
}
