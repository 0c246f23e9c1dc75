/*
 * Stores the given report presenter in the without-code activity's presenter field, so the
 * activity receives it from outside.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCode;

import app.exception.report.ExceptionReportPresenter4;

public final class WithoutCodeBinder {
    public static void setCodeHandler(ActivityExceptionWithoutCode activity, ExceptionReportPresenter4 codeHandler) {
        activity.presenter = codeHandler ;
    }
}
