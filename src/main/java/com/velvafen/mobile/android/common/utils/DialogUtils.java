package com.velvafen.mobile.android.common.utils;

import com.velvafen.mobile.android.view.multidialog.MultiDialogView;

/**
 * Frees what a dismissed multi dialog still holds: the map view it shows a location on.
 */
public class DialogUtils {

    public static void release(MultiDialogView dialogView) {
        if (dialogView != null) {
            dialogView.destroyMap();
        }
    }
}
