package com.velvafen.mobile.android.activity.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.velvafen.mobile.android.pojo.v2.Order;

/**
 * Offers the call to the order's receiver from the order detail screen.
 */
public class DialogFragmentCallReceiver extends DialogFragment {
    private Order order;

    public DialogFragmentCallReceiver() {
    }

    public DialogFragmentCallReceiver(Order order) {
        this.order = order;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("联系收货人")
                .setMessage(order == null ? null : order.getReceiver_name() + " " + order.getReceiver_phone())
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (order != null && getActivity() instanceof ActivityOrderDetailV2) {
                            ((ActivityOrderDetailV2) getActivity()).makeCall(order.getReceiver_phone(), true);
                        }
                    }
                }).create();
    }
}
