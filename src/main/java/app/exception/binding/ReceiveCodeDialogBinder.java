/*
 * Stores the given virtual-phone presenter in the receive-code dialog activity's presenter field,
 * replacing any earlier value.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiveCodeDialog;

import app.order.barcode.VirtualPhonePresenter;

public final class ReceiveCodeDialogBinder {
    public static void setCodeHandler(ActivityExceptionReceiveCodeDialog activity, VirtualPhonePresenter presenter) {
        activity.presenter = presenter ;
    }
}
