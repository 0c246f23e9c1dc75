/*
 * View for an exception request: a fetched detail that may be null, a typed request error, and a
 * countdown.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.order.exception.presenter.ExceptionRequestErrorType;
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExceptionRequestView extends BaseView {
    void onDetailFetched(@Nullable ExceptionDetailModel detail);
    void onRequestError(@NotNull ExceptionRequestErrorType errorType);
    /**
     * Receives the remaining time in whole seconds.
     */
    void onCountdownTick(long timeLeftInSeconds);
}
