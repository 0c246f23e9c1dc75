/*
 * Injects two collaborators into the receiver-address result activity through static setters, one
 * per field.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiverAddrResult;

import app.common.permission.OrderDialogHandler;
import app.exception.report.ExceptionApplyPresenter;

public final class ReceiverAddrResultBinder {
    /**
     * Stores the dialog handler in the dialogUtil field; the presenter field is filled by
     * setHandler instead.
     */
    public static void setPresenter(ActivityExceptionReceiverAddrResult activity, OrderDialogHandler dialogHandler) {
        activity.dialogUtil = dialogHandler ;
    }

    public static void setHandler(ActivityExceptionReceiverAddrResult activity, ExceptionApplyPresenter presenter) {
        activity.presenter = presenter ;
    }
}
