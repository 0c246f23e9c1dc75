package com.velvafen.mobile.android.http;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.http.callback.ResponseCallback;

/**
 * A request callback that hands an ok answer to onSuccess; a failed answer gets the default
 * handling of ResponseCallback (its error message shown).
 */
public abstract class CallbackV2<T extends ResponseBody> extends ResponseCallback {

    public CallbackV2() {
        super();
    }

    public CallbackV2(Activity activity, boolean showLoadingDialog) {
        super(activity, showLoadingDialog);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onOk(ResponseBody responseBody) {
        if (progress != null) {
            if (isDefaultSuccess()) {
                progress.showContent();
            }
            if (isDefaultFinish()) {
                dissmisProgress();
            }
        }
        onSuccess((T) responseBody);
    }

    public abstract void onSuccess(T response);

    private com.pelbeza.commons.progress.ProgressOperation progress;

    /** The progress shows the request running, the content on an ok answer and the failure on a failed one. */
    public CallbackV2(Activity activity, com.pelbeza.commons.progress.ProgressOperation progress) {
        super(activity, progress);
        this.progress = progress;
        if (progress != null) {
            progress.showProgress();
        }
    }

    @Override
    public void onFailed(ResponseBody responseBody) {
        if (isDefaultFailAction()) {
            super.onFailed(responseBody);
        }
    }

    /** With a progress: whether an ok answer shows the progress's content before onSuccess. */
    protected boolean isDefaultSuccess() {
        return true;
    }

    /** Whether a failed answer gets the default handling (its error message shown). */
    protected boolean isDefaultFailAction() {
        return true;
    }

    /** With a progress: whether the loading dialog is closed on an ok answer. */
    protected boolean isDefaultFinish() {
        return true;
    }
}
