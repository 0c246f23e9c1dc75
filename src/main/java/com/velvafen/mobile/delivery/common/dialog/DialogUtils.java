package com.velvafen.mobile.delivery.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialogs that explain to the user how to fix a device setting.
 */
public class DialogUtils {

    /** Shows the message above the tutorial layout, with a button that closes it. */
    public static void showTutorialDialog(Activity activity, String message, int layoutId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(activity.getLayoutInflater().inflate(layoutId, null))
                .setPositiveButton("知道了", null)
                .show();
    }
}
