package com.pelbeza.commons.progress;

import android.app.Activity;
import android.app.ProgressDialog;

import app.common.permission.ProgressDialogs;
import app.drawable.dialog.LoadingDialog;

/**
 * Progress shown as a loading dialog over the activity: showProgress shows it, showContent and
 * showFailed dismiss it.
 */
public class DialogProgress implements ProgressOperation {

    private final ProgressDialog progressDialog;

    private DialogProgress(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public static DialogProgress create(Activity activity) {
        return new DialogProgress(activity == null ? null : ProgressDialogs.createNonCancelableDialog(activity));
    }

    public static DialogProgress create(Activity activity, int style, String message) {
        return new DialogProgress(activity == null ? null : new LoadingDialog(activity, style, message));
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void showContent() {
        dismiss();
    }

    @Override
    public void showFailed() {
        dismiss();
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
