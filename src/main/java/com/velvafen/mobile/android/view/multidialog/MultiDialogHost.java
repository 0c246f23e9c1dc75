package com.velvafen.mobile.android.view.multidialog;

import android.app.ProgressDialog;

/**
 * A screen that keeps its own multi-dialogs and progress dialog.
 */
public interface MultiDialogHost {
    void setProgressDialog(ProgressDialog progressDialog);

    ProgressDialog getProgressDialog();

    ProgressDialog showProgressDialog(int resId, String msg);

    void addDialog(MultiDialogView dialog);

    MultiDialogView findDialog(String tag);

    void dismissDialog();
}
