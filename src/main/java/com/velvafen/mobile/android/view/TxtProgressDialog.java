/*
 * Wraps an AlertDialog that has a custom layout showing a progress text. show and dismiss log
 * exceptions instead of throwing them. setProgressTxt retries the text view lookup when the
 * constructor found none.
 */
package com.velvafen.mobile.android.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.velvafen.mobile.android.R;

public class TxtProgressDialog {
    private Dialog progress;
    private TextView txt;

    public TxtProgressDialog(@NonNull Context context) {
        progress = new AlertDialog.Builder(context)

                .setView(R.layout.view_dialog_progress_txt)

                .create();
        // Before the first show this lookup can yield null; setProgressTxt retries it.
        txt = (TextView) progress.findViewById(R.id.numTv);

    }

    public void show() {
        try {
            // Exceptions, such as showing after the owning activity's window is gone, are logged
            // instead of thrown.
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            progress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return progress.isShowing();
    }

    public void setCanable(boolean bool) {
        progress.setCancelable(bool);
    }

    public void setProgressTxt(String progresstxt) {
        // the dialog content is only inflated once it has been shown
        if (txt == null) {
            txt = (TextView) progress.findViewById(R.id.numTv);
        }
        // If the view is still missing before show, the text is dropped, not stored for later.
        if (txt != null) {
            txt.setText(progresstxt);
        }
    }

}
