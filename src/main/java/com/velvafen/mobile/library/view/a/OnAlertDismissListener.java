package com.velvafen.mobile.library.view.a;

/**
 * Dismiss listener of the older alert dialog AlertView:
 * told with the dialog that went away.
 */
public interface OnAlertDismissListener {
    void onDismiss(Object dialog);
}
