/*
 * Assigns an UploadPhotosPresenter to ActivityExceptionGoodsDamageReport.presenter;
 * GoodsDamageReportCallback dereferences it, so this must come first.
 */
package app.exception.binding;

import app.exception.report.UploadPhotosPresenter;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionGoodsDamageReport;

public final class GoodsDamageReportBinder {
    public static final void setUnit(
            ActivityExceptionGoodsDamageReport activityExceptionGoodsDamageReport,
            UploadPhotosPresenter uploadPhotosPresenter
    ) {
        activityExceptionGoodsDamageReport.presenter = uploadPhotosPresenter;
    }
}
