/*
 * Injects the dialog handler and the apply presenter into the without-code result activity, each
 * through its own static setter.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCodeResult;

import app.common.permission.OrderDialogHandler;
import app.exception.report.ExceptionApplyPresenter;

public final class WithoutCodeResultBinder {
    /**
     * Fills orderDialogHandler; the presenter field is set by setHandler.
     */
    public static void setPresenter(ActivityExceptionWithoutCodeResult activity, OrderDialogHandler dialogHandler) {
        activity.orderDialogHandler = dialogHandler ;
    }

    public static void setHandler(ActivityExceptionWithoutCodeResult activity, ExceptionApplyPresenter presenter) {
        activity.presenter = presenter ;
    }
}
