/*
 * Exception report detail view with three outcomes: retry, a detail that may be null, and an error
 * carrying a non-null message.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExceptionReportErrorView extends BaseView {
    void onRetry();
    void onDetailLoaded(@Nullable ExceptionReportDetail detail);
    void onError(@NotNull String message);
}
