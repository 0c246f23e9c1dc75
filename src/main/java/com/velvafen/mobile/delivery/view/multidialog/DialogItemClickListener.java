package com.velvafen.mobile.delivery.view.multidialog;

import android.app.Activity;

import app.dialog.callback2.BaseDialogHelper;

/**
 * Item click callback of a MultiDialogView, holding its host activity weakly when one is given.
 */
public abstract class DialogItemClickListener extends BaseDialogHelper {

    public DialogItemClickListener() {
    }

    public DialogItemClickListener(Activity activity) {
        super(activity);
    }
}
