/*
 * Injects an OrderDialogHandler into ActivityExceptionSupplierAddrResult through its viewModel
 * field, despite the method being named setPresenter.
 */
package app.exception.binding;

import app.common.permission.OrderDialogHandler;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSupplierAddrResult;

public final class SupplierAddrResultBinder {
    public static final void setPresenter(
            ActivityExceptionSupplierAddrResult activityExceptionSupplierAddrResult,
            OrderDialogHandler orderDialogHandler
    ) {
        activityExceptionSupplierAddrResult.viewModel = orderDialogHandler;
    }
}
