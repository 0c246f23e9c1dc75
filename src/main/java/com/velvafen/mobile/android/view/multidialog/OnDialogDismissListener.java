package com.velvafen.mobile.android.view.multidialog;

/**
 * Told when a MultiDialogView has been dismissed; it is handed the dialog.
 */
public interface OnDialogDismissListener {
    void onDismiss(Object dialog);
}
