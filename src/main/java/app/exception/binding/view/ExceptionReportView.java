/*
 * Adds onPageReady to the retry, nullable-detail and non-null-error callbacks shared by the other
 * exception report views.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExceptionReportView extends
        BaseView {

    void onPageReady();
    void onRetry();

    void onDetailLoaded(@Nullable ExceptionReportDetail detail);
    void onError(@NotNull String message);
}
