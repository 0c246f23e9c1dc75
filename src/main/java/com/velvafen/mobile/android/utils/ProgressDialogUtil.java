package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Makes the older screens' progress dialogs and keeps the last one, so that a finished request
 * (BaseSubscriber) can close it.
 */
public class ProgressDialogUtil {
    private static ProgressDialog progressDialog;

    public static ProgressDialog create(Activity activity, int theme) {
        progressDialog = new ProgressDialog(activity, theme);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static void dismissProgressDialogNow() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
