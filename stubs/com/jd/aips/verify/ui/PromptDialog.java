/** Stand-in for the verify SDK's prompt dialog (not served): the message and one confirm button, handed to the delegate. */
package com.jd.aips.verify.ui;

import android.app.AlertDialog;
import android.content.Context;

public class PromptDialog extends AlertDialog {

    public interface PromptDelegate {
        void onConfirm();
    }

    public PromptDialog(Context context, String content, PromptDelegate delegate) {
        super(context);
        setMessage(content);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            dismiss();
            delegate.onConfirm();
        });
    }
}
