package com.velvafen.mobile.android.view.multidialog;

import android.app.ProgressDialog;

/**
 * A screen that keeps the multi-dialogs and the progress dialog shown over it, and closes them
 * together.
 */
public interface MultiDialogContainer {
    void attachMultiDialog(MultiDialogView dialogView);

    void attachProgressDialog(ProgressDialog dialog);

    void showMessageDialog(String message);

    void dismissDialogs();
}
