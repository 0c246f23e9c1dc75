/*
 * Assigns an ExceptionLocationPresenter to ActivityExceptionSupplierAddr.presenter, which
 * SupplierAddrCallback reads without a null check.
 */
package app.exception.binding;

import app.exception.report.ExceptionLocationPresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSupplierAddr;

public final class SupplierAddrBinder {
    public static final void setView(
            ActivityExceptionSupplierAddr activityExceptionSupplierAddr,
            ExceptionLocationPresenter exceptionLocationPresenter
    ) {
        activityExceptionSupplierAddr.presenter = exceptionLocationPresenter;
    }
}
