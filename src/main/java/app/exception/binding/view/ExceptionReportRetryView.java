/*
 * Detail view contract with retry, a possibly null detail and a non-null error message; the same
 * three callbacks as RetryableDetailView.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExceptionReportRetryView extends BaseView {
    void onRetry();
    void onDetailLoaded(@Nullable ExceptionReportDetail realDetail);
    void onError(@NotNull String message);
}
