package com.velvafen.mobile.library.view.dialog;

import android.content.DialogInterface;

/**
 * Callbacks of the older version's dialogs.
 */
public class DialogCallback {

    /** A button of the dialog was clicked (which: the DialogInterface button). */
    public interface Listener {
        void onClickDialog(DialogInterface dialog, int which);
    }
}
