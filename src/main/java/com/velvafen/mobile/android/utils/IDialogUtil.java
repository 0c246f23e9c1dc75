/*
 * Contract for the app's dialogs: network, root, mock-location and GPS checks, order finishing and
 * code entry, and confirmations to accept, grab or reject orders. It also covers cancel reasons,
 * photo saving and phone calls. Callbacks use several listener types: DialogCallback.Listener, the
 * MultiDialogView listeners, View and DialogInterface listeners, and the standard-dialog
 * OnClickListener. Two default methods need no implementation: one grab-dialog overload adapts its
 * listener to the other, and showContinueQR is built in full here.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.content.DialogInterface;
import androidx.annotation.DrawableRes;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velvafen.mobile.android.pojo.ComAbnormalReason;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.v2.CancelReasonInfo;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.library.view.dialog.DialogCallback;

public interface IDialogUtil {

    boolean showWifiDisAbleDialog(Activity activity);

    boolean showRootTip(Activity activity, String msg, DialogCallback.Listener listener);

    boolean showRootTipWithAcceptOrder(Activity activity, Order selectedOrder, long taskId, String tipRoot,
                                       String takeDelayMessage, OrderTaskInfo info);

    boolean showMockLocationDialog(Activity activity);

    void showFinishOrderDialog(Activity activity, Order order, OnFinishClickListener listener);

    void showFinishOrderMapDialog(Activity activity, double latitude, double longitude, final Order order, String title, String address, Float distance,
                                  final String phone, final int actionId);

    void showAskForPaymentDialog(Activity activity, ComponentAlert alert, DialogCallback.Listener callback);

    void showComponentAlertDialog(Activity activity, ComponentAlert alert, MultiDialogView.OnDialogClickListener listener);

    void showCodeDialog(final Activity activity, Order order, final int code);

    void showParcelCodeDialog(final Activity activity, Order parcelOrder, final int code);

    void setFinishCodeText(EditText finishEdit, LinearLayout needHide);

    void setSendCodeText(EditText finishEdit, LinearLayout needHide, @DrawableRes int selRes, @DrawableRes int unSelRes);

    /**
     * The short form takes no drawable resources; the four-argument form also takes selected and
     * unselected drawables.
     */
    void setSendCodeText(EditText finishEdit, LinearLayout needHide);

    void showCallPhoneDialog(Activity activity, final String phone);

    /**
     * Overloaded with the DialogInterface.OnClickListener form; the listener type picks the
     * version.
     */
    void showAcceptOrderDialog(OrderTaskInfo orderTaskInfo, Activity activity, DialogUtil.OnDialogItemClickContainOrderTaskListener itemClickContainOrderTaskListener);

    void showAcceptDialog(OrderTaskInfo orderTaskInfo, Activity activity, DialogUtil.OnAcceptListener listener);

    /** The older task tab's accept confirmation: the listener gets the dialog's click. */
    void showAcceptOrderDialog(OrderTaskInfo orderTaskInfo, Activity activity, android.content.DialogInterface.OnClickListener listener);

    /** The older task tab's assigned-order confirmation, with a standard-dialog listener. */
    void showAcceptAssignOrderDialog(Activity activity, com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog.OnClickListener listener);

    void showConfirmDialog(Activity activity, MultiDialogView.ConfirmListener listener);

    void showSleepingDialog(Activity activity);

    void checkDepositeVersion(Activity activity);

    void showCancleCertainDialog(Activity activity, ComAbnormalReason msg, View.OnClickListener listener);

    boolean showGpsEnbleIfNeed(Activity activity);

    void showSameCityAcceptDialog(OrderTaskInfo orderTaskInfo, Activity activity, DialogCallback.Listener onClickListener);

    void checkHasGpsDevice(Activity activity);

    void showGrabOrderDialog(Activity activity, boolean same_city, DialogCallback.Listener onClickListener);

    /** Asks to confirm grabbing a task; listener: the courier confirmed. */
    default void showGrabOrderDialog(Activity activity,
                                     com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog.OnClickListener listener) {
        // Passes same_city as false and turns the listener's onClickDialog into the
        // DialogCallback.Listener the abstract overload takes, so implementers write only that
        // overload.
        showGrabOrderDialog(activity, false, listener::onClickDialog);
    }

    void showRejectAssignOrderDialog(Activity activity, DialogCallback.Listener callback);

    /**
     * One of three showAcceptAssignOrderDialog forms; this one and the next take the task, and the
     * next adds a silent listener and a cancel listener.
     */
    void showAcceptAssignOrderDialog(Activity activity, OrderTaskInfo taskInfo, DialogUtil.OnDialogItemClickContainOrderTaskListener callback);

    void showAcceptAssignOrderDialog(Activity activity, OrderTaskInfo taskInfo, DialogUtil.OnDialogItemClickContainOrderTaskListener assignAcceptListener, DialogCallback.Listener silentListener, DialogInterface.OnCancelListener webViewDialog);

    void showSavePhotoDialog(Activity activity, DialogCallback.Listener callback);

    void showPickupOrderDialog(Activity activity, DialogCallback.Listener callback);

    void showValidateDialog(Activity activity, final Runnable callback);

    void showPickupConfirmDialog(Activity activity, MultiDialogView.ConfirmListener listener);

    void showSaveLocalPhotoDialog(Activity activity, MultiDialogView.ConfirmListener listener);

    void showReasonDialog(Activity activity, CancelReasonInfo reason, View.OnClickListener listener);

    /** A scanned express order was taken: asks whether to scan the next one. */
    default void showContinueQR(final Activity activity) {
        // A null negative listener means cancel only dismisses; continuing opens the barcode
        // scanner through its launch intent.
        new android.app.AlertDialog.Builder(activity).setMessage("是否继续扫描下一单？").setNegativeButton("取消", null)
                .setPositiveButton("继续扫描", (dialog, which) -> activity.startActivity(
                        com.velvafen.mobile.android.activity.jdorder.JDBarcodeCaptureV2.getLaunchIntent(activity))).show();
    }

    interface OnFinishClickListener{
        void onClick();

        /** The finish code the courier typed; a listener that does not read it just confirms. */
        default void onClick(String finishCode) {
            // The default drops finishCode and calls onClick(), so a listener that implements only
            // onClick() still works when the code form is called.
            onClick();
        }
    }

    /** Asks the courier to verify the phone's SIM card; listener: the verification was confirmed. */
    void showSimCardVerifyDialog(Activity activity, MultiDialogView.OnDialogClickListener listener);

    /** Tells the courier the assigned order is now theirs, with the order's assign hint; listener: the dialog was confirmed. */
    void showAssignOrderAcceptSuccessDialog(Activity activity, String hint, DialogCallback.Listener listener);
}
