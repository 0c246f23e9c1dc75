package com.velvafen.mobile.android.activity.account;

import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.pelbeza.commons.tools.Toasts;

/**
 * Subscriber for the wallet calls that answer with an ApiResponse: an ok response goes to
 * onApiSuccess, any other to onApiFailure (by default its message is shown), and a failed request
 * to onApiError with an ApiResponse made from the error. A host that is a BaseView gets its
 * progress dialog dismissed.
 */
public abstract class ApiResponseCallback<T extends ApiResponse> extends ResponseSubscriber<T> {

    public ApiResponseCallback() {
        super();
    }

    public ApiResponseCallback(Object host) {
        super(host);
    }

    @Override
    public void onSuccess(T response) {
        if (response.isOk()) {
            onApiSuccess(response);
        } else {
            onApiFailure(response);
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        onApiError((T) ApiResponse.unknownError(t));
    }

    public abstract void onApiSuccess(T response);

    /** By default the server's message is shown, as BaseSubscriber2 shows a refused ResponseBody's. */
    public void onApiFailure(T response) {
        if (!TextUtils.isEmpty(response.getErrorMsg())) {
            Toasts.shortToast(response.getErrorMsg());
        }
    }

    /** By default nothing more: onError has already shown the network message. */
    public void onApiError(T response) {
    }
}
