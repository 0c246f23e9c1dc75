package com.velvafen.mobile.android.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velvafen.mobile.android.activity.dialog.ActivityInputCodeDialog;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;

/**
 * The older order detail screen's dialogs: plain confirmations before an order step, the order's
 * component alert, and the code input screen (ActivityInputCodeDialog) for a reason or an option.
 */
public class CodeInputHelper {

    private static void confirm(Activity activity, String title, String message, final MultiDialogView.ConfirmListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                }).show();
    }

    /** Before the pickup. */
    public void showConfirmDialog(Activity activity, MultiDialogView.ConfirmListener listener) {
        confirm(activity, null, "确认取货？", listener);
    }

    /** Before accepting every order of the shown task. */
    public void showAcceptOrderDialog(Activity activity, Order order, MultiDialogView.ConfirmListener listener) {
        confirm(activity, null, "确认接单？", listener);
    }

    public void showCancelOrderDialog(Activity activity, Order order, MultiDialogView.ConfirmListener listener) {
        confirm(activity, null, "确认取消订单？", listener);
    }

    public void showOperationConfirmDialog(Activity activity, Order order, MultiDialogView.ConfirmListener listener) {
        confirm(activity, null, "确认操作？", listener);
    }

    public void showTaskAcceptDialog(final OrderTaskInfo taskInfo, Activity activity, final DialogUtil.OnAcceptListener listener) {
        confirm(activity, null, "确认接单？", new MultiDialogView.ConfirmListener() {
            @Override
            public void onConfirm() {
                listener.onAccept(taskInfo);
            }
        });
    }

    /** The alert's own title, text and button; the button goes on to the listener. */
    public void showComponentAlertDialog(Activity activity, ComponentAlert alert, final MultiDialogView.ConfirmListener listener) {
        new AlertDialog.Builder(activity).setTitle(alert.getTitle()).setMessage(alert.getDesc())
                .setPositiveButton(alert.getBtn_text(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                }).show();
    }

    /** The code input for a reason: codeType is the status, failType the kind of failure. */
    public void showReasonDialog(Activity activity, Order order, int status, int failType) {
        activity.startActivity(ActivityInputCodeDialog.createIntent(activity, order, status, failType));
    }

    /** The code input for the chosen option of the more-operations list. */
    public void showOptionDialog(Activity activity, Order order, int index) {
        activity.startActivity(ActivityInputCodeDialog.createIntent(activity, order, index));
    }
}
