package com.velvafen.mobile.android.common.dialog;

import com.velvafen.mobile.android.view.multidialog.MultiDialogView;

/**
 * A screen that keeps track of the multi-dialogs shown over it: a dialog attaches itself when it
 * shows and reports its tag when it is dismissed.
 */
public interface DialogActionListener {
    void attachDialog(MultiDialogView dialogView);

    void onDialogDismiss(String tag);
}
