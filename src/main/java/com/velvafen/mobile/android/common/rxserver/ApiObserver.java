package com.velvafen.mobile.android.common.rxserver;

import android.text.TextUtils;

import com.velvafen.basic.module.network.rxserver.DadaThrowable;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Toasts;

/**
 * Subscriber of a request started for a host screen, as RxCallback: the answer goes to onSuccess.
 * A request that the server refused (a DadaThrowable with its ApiResponse) goes to onFailure, then
 * onFailed, which shows the server's message unless showError is off; other errors to onRequestError.
 * A wrapped call (ObservableWrapper) hands a failed ResponseBody to fail, which goes the same way.
 */
public abstract class ApiObserver<T> extends RxCallback<T> {

    private final boolean showError;

    public ApiObserver(Object host) {
        this(host, true);
    }

    public ApiObserver(Object host, boolean showError) {
        super(host);
        this.showError = showError;
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof DadaThrowable && ((DadaThrowable) t).getApiResponse() != null) {
            onFailure(((DadaThrowable) t).getApiResponse());
        } else {
            onRequestError(t);
        }
    }

    /**
     * A request that failed without the server's answer (no network, a parse error).
     */
    protected void onRequestError(Throwable t) {
        super.onError(t);
    }

    public void fail(ResponseBody body) {
        ApiResponse<Object> response = new ApiResponse<>();
        response.setStatus(body.getStatus());
        response.setErrorCode(body.getErrorCode());
        response.setErrorMsg(body.getErrorMsg());
        onFailure(response);
    }

    public void onFailure(ApiResponse<?> response) {
        onFailed(response);
    }

    public void onFailed(ApiResponse<?> response) {
        if (showError && !TextUtils.isEmpty(response.getErrorMsg())) {
            Toasts.shortToast(response.getErrorMsg());
        }
    }
}
