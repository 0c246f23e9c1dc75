/*
 * Stores the given detail presenter in the result activity's presenter field; a later call
 * replaces the earlier one.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLuckinResult;

import app.exception.report.ReportDetailPresenter;

public final class LuckinResultBinder {
    public static void setPresenter(ActivityExceptionLuckinResult activity, ReportDetailPresenter detailPresenter) {
        activity.presenter = detailPresenter ;
    }
}
