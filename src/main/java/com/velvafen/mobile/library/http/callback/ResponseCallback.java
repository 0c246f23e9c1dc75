package com.velvafen.mobile.library.http.callback;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.http.RestCallback;
import com.pelbeza.commons.progress.ProgressOperation;
import com.pelbeza.commons.tools.Toasts;

import android.text.TextUtils;

import retrofit.RetrofitError;

/**
 * The older version's callback for the Retrofit clients: an "ok" envelope goes to onOk, any other
 * to onFailed (which shows the server's message); a transport error goes to onError. The optional
 * progress dialog shows while the request runs.
 */
public abstract class ResponseCallback extends RestCallback {
    private String errorMessage;
    private ProgressOperation progressOperation;

    public ResponseCallback() {
        super();
    }

    public ResponseCallback(Activity activity) {
        super(activity);
    }

    public ResponseCallback(Activity activity, boolean showLoadingDialog) {
        super(activity, showLoadingDialog);
    }

    /**
     * The progress view given here shows its failed state when the request fails in transport.
     */
    public ResponseCallback(Activity activity, ProgressOperation progressOperation) {
        super(activity);
        this.progressOperation = progressOperation;
    }

    public ResponseCallback(Activity activity, String loadingMessage) {
        super(activity, true, "请稍候", loadingMessage);
    }

    /**
     * loadingMessageResId names the progress text when it is a string resource; errorMessage, when
     * given, is shown instead of the default text on a transport error.
     */
    public ResponseCallback(Activity activity, boolean showLoadingDialog, int loadingMessageResId, String errorMessage) {
        super(activity, showLoadingDialog, "请稍候", loadingMessage(activity, loadingMessageResId));
        this.errorMessage = errorMessage;
    }

    private static String loadingMessage(Activity activity, int resId) {
        try {
            return activity.getString(resId);
        } catch (Exception e) {
            return "操作进行中...";
        }
    }

    @Override
    protected final void onSucccess(ResponseBody responseBody) {
        if (responseBody != null && responseBody.isOk()) {
            onOk(responseBody);
        } else {
            dissmisProgress();
            onFailed(responseBody != null ? responseBody : ResponseBody.failed("出现未知错误"));
        }
    }

    public abstract void onOk(ResponseBody responseBody);

    public void onFailed(ResponseBody responseBody) {
        if (!TextUtils.isEmpty(responseBody.getErrorMsg())) {
            Toasts.shortToast(responseBody.getErrorMsg());
        }
    }

    protected void showFailed() {
        if (progressOperation != null) {
            progressOperation.showFailed();
        }
    }

    @Override
    protected void onError(RetrofitError error) {
        showFailed();
        if (errorMessage != null && error.isNetworkError()) {
            Toasts.shortToast(errorMessage);
        } else {
            super.onError(error);
        }
    }
}
