/*
 * Creates LoadingDialog progress dialogs with different titles, messages, cancel rules and styles.
 * Every method except createNonCancelableDialog goes through buildProgressDialog. None of them
 * shows the dialog, so callers must call show.
 */
package app.common.permission;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.annotation.StyleRes;

import app.dialog.DialogHost;
import app.drawable.dialog.LoadingDialog;

public class ProgressDialogs {
    /**
     * Uses style 1 with no message, and neither back nor an outside touch cancels it. It has no
     * null check on activity and is not registered with a DialogHost.
     */
    public static ProgressDialog createNonCancelableDialog(Activity activity) {
        ProgressDialog progressDialog = new LoadingDialog(activity, 1, null);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static ProgressDialog createWaitingDialog(Activity activity) {
        return createTitledDialog(activity, "请稍候", "操作中...");
    }

    public static ProgressDialog createStyledDialog(Activity activity, @StyleRes int style) {
        return createStyledDialogWithMessage(activity, style, null);
    }

    public static ProgressDialog createStyledDialogWithMessage(Activity activity, @StyleRes int style, String message) {
        return buildProgressDialog(activity, null, message, false, style);
    }

    public static ProgressDialog createTitledDialog(Activity activity, String title, String message) {
        return buildProgressDialog(activity, title, message, true, 0);
    }

    /**
     * Returns null for a null activity. A style of 0 applies title, message and cancel flags to a
     * default LoadingDialog. Any other style replaces that dialog with one built from style and
     * message, ignoring title and isCancelable. A DialogHost activity is handed the final dialog.
     */
    public static ProgressDialog buildProgressDialog(Activity activity, String title, String message, boolean isCancelable, int style) {
        if (activity == null) {
            return null;
        }
        ProgressDialog progressDialog = new LoadingDialog(activity);
        if (style == 0) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(isCancelable);
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            progressDialog = new LoadingDialog(activity, style, message);
        }
        if (activity instanceof DialogHost) {
            DialogHost dialogHost = (DialogHost) activity;
            dialogHost.setProgressDialog(progressDialog);
        }
        return progressDialog;
    }
}
