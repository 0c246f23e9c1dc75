package com.velvafen.mobile.android.activity.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Asks the courier, away from the order's address, to confirm an upload; on confirming, the order
 * detail screen takes the photo.
 */
public class OrderConfirmDialog extends DialogFragment {
    private String title;
    private String message;
    private String confirmText;
    private int iconRes;

    public OrderConfirmDialog() {
    }

    public OrderConfirmDialog(String title, String message, String confirmText, int iconRes) {
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.iconRes = iconRes;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setIcon(iconRes).setTitle(title).setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof ActivityOrderDetailV2) {
                            ((ActivityOrderDetailV2) getActivity()).showTakePhotoDialog();
                        }
                    }
                }).create();
    }
}
