package com.jd.aips.verify.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the verify SDK's prompt dialog (not served): a message and one confirm button. */
public class PromptDialog extends AlertDialog {

    public PromptDialog(Context context, String message, final PromptDelegate delegate) {
        super(context);
        setMessage(message);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delegate.onConfirm();
            }
        });
    }

    public interface PromptDelegate {
        void onConfirm();
    }
}
