package com.velvafen.mobile.android.user.login;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the app's login screen (the route /business/login/new), from an activity or any context.
 */
public class LoginNavigator {

    public static void toLogin(Context context) {
        if (context instanceof Activity) {
            ARouter.getInstance().build("/business/login/new").navigation(context);
        } else {
            ARouter.getInstance().build("/business/login/new").navigation();
        }
    }
}
