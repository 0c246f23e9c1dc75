/*
 * Exception report detail view pairing an onRetry callback with onDetailLoaded, whose detail may
 * be null.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface ExceptionDetailView extends BaseView {
    void onRetry();
    void onDetailLoaded(@Nullable ExceptionReportDetail realDetail);
}
