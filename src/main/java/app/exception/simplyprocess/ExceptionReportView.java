/*
 * View contract for the exception report page: a loading state, the report result, a request error
 * type, and a hook to go back to the report page.
 */
package app.exception.simplyprocess;

import com.velvafen.mobile.delivery.order.exception.presenter.ExceptionRequestErrorType;
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportResult;

import k.i.g.f.w.p.delivery.OrderActionView;

import org.jetbrains.annotations.NotNull;

public interface ExceptionReportView extends OrderActionView {
    void showReportLoading();

    void showReportResult(@NotNull ExceptionReportResult data);

    void showRequestError(@NotNull ExceptionRequestErrorType errorCode);

    /**
     * The default passes both flags to an empty helper, so it does nothing unless an
     * implementation overrides it.
     */
    default void backToReportPage(boolean animationDirectionReverse, boolean z) {
        ReportViewDefaults.applyDefaults(this, animationDirectionReverse, z);
    }

    public static final class ReportViewDefaults {
        public static void applyDefaults(ExceptionReportView exceptionReportView, boolean z, boolean z2) {
        }
    }
}
