package com.velvafen.mobile.android.common.dialog;

import android.app.ProgressDialog;

import com.velvafen.mobile.android.view.multidialog.MultiDialogView;

/**
 * A screen that shows messages, a progress dialog and multi-dialogs on behalf of other code.
 */
public interface DialogHost {
    void showMessageDialog(String message);

    void showProgressDialog(ProgressDialog progressDialog);

    void showDialogView(MultiDialogView view);

    void dismissAllDialogs();
}
