package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * The older version's dialogs built around a custom content layout.
 */
public class CustomViewUtil {

    /** Fills the inflated content before the dialog shows. */
    public interface CustomDialogContent {
        void initCustomDialogContent(View view);
    }

    /** The single button of a dialog was tapped; the dialog is passed so the caller may close it. */
    public interface OnClickPositive1Button {
        void doOnClickOkBtn(Dialog dialog, View view);
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    /**
     * Shows layoutRes as the content of a one-button dialog placed by gravity. A tap on the content
     * calls contentListener, a tap on the button calls buttonListener; both close the dialog.
     */
    public static Dialog show1ButtonDialog(Activity activity, int layoutRes, CustomDialogContent content,
                                           String buttonText, int gravity, boolean cancelable,
                                           final OnViewClickListener contentListener,
                                           final OnViewClickListener buttonListener) {
        final View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        if (content != null) {
            content.initCustomDialogContent(view);
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (buttonListener != null) {
                            buttonListener.onViewClick(view);
                        }
                    }
                }).create();
        if (contentListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    contentListener.onViewClick(v);
                }
            });
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        dialog.show();
        return dialog;
    }
}
