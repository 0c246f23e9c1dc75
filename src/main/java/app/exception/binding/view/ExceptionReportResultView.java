/*
 * View side of an exception report result flow: loading completion, the report result, a
 * precondition check, retry, errors and fault-cancel buttons.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.PreCondition;
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportResult;
import com.velvafen.mobile.delivery.pojo.exception.FaultCancelNewButtonInfo;

import app.delivery.finish.mapping.DeliveryFinishInitData;
import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExceptionReportResultView extends BaseView {
    void onLoadingDone();
    void onReportResult(@NotNull ExceptionReportResult result);

    /**
     * orderId is a nullable String and flowNo a nullable boxed Long, so either may be absent while
     * data and precondition never are.
     */
    void onPreConditionChecked(@NotNull DeliveryFinishInitData data, @NotNull PreCondition precondition,
                               @Nullable String orderId, @Nullable Long flowNo);
    void onRetry();
    void onError(@NotNull String error);
    void onFaultCancelButtons(@NotNull FaultCancelNewButtonInfo result);
}
