package com.velvafen.mobile.library.view.a;

/**
 * Dismiss listener of the older alert dialog b_2 (the shrunk name ActivityTestMultiDialog imports):
 * told with the dialog that went away.
 */
public interface k {
    void onDismiss(Object dialog);
}
