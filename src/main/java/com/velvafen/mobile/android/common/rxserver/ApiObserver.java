package com.velvafen.mobile.android.common.rxserver;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.rxserver.DadaException;
import com.pelbeza.commons.base.basemvp.MvpView;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.ref.WeakReference;

/**
 * Subscriber of a request made for a screen (its MvpView): the answer goes to onSuccess, a non-ok
 * ResponseBody to onFailure (as an ApiResponse), which shows its message unless the observer was
 * made quiet; the view's progress dialog is dismissed when the request ends.
 */
public abstract class ApiObserver<T> extends DisposableSubscriber<T> {

    private final WeakReference<MvpView> viewRef;

    private final boolean showError;

    public ApiObserver(MvpView view) {
        this(view, true);
    }

    public ApiObserver(MvpView view, boolean showError) {
        this.viewRef = new WeakReference<>(view);
        this.showError = showError;
    }

    @Override
    public void onNext(T t) {
        if (t instanceof ResponseBody && !((ResponseBody) t).isOk()) {
            fail((ResponseBody) t);
        } else {
            dismissProgress();
            onSuccess(t);
        }
    }

    /**
     * A failed answer of the request: its envelope goes to onFailure as an ApiResponse.
     */
    public void fail(ResponseBody body) {
        dismissProgress();
        ApiResponse<Object> response = new ApiResponse<>();
        response.setStatus(body.getStatus());
        response.setErrorCode(body.getErrorCode());
        response.setErrorMsg(body.getErrorMsg());
        onFailure(response);
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        if (e instanceof DadaException && !TextUtils.isEmpty(e.getMessage())) {
            Toasts.shortToast(e.getMessage());
        } else {
            Toasts.shortToast(Container.getContext().getString(R.string.network_anomaly_message));
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public void onFailure(ApiResponse response) {
        if (showError && !TextUtils.isEmpty(response.getErrorMsg())) {
            Toasts.shortToast(response.getErrorMsg());
        }
    }

    private void dismissProgress() {
        MvpView view = viewRef.get();
        ProgressDialog dialog = view != null ? view.getProgressDialog() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
