/*
 * Routes a ResponseBody by its isOk flag to onOk or onFailed. It can also drive a
 * ProgressOperation alongside the dialog handling inherited from HttpCallback.
 */
package com.velvafen.mobile.library.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Toasts;
import com.pelbeza.commons.progress.ProgressOperation;

import retrofit.RetrofitError;

@Deprecated
public abstract class RestOkCallback extends RestCallback {

    public RestOkCallback(Activity activity) {
        super(activity);
    }

    public RestOkCallback() {
        super();
    }

    public RestOkCallback(Activity activity, boolean needProgess, String title, String msg) {
        super(activity, needProgess, title, msg);
    }

    public RestOkCallback(Activity activity, boolean needProgess) {
        super(activity, needProgess);
    }

    public RestOkCallback(Activity activity, ProgressDialog progressDialog, boolean autoDissmiss) {
        super(activity, progressDialog, autoDissmiss);
    }

    private ProgressOperation progressOperation;

    /** The progress shows its content once an answer comes, and its failed state on a transport error. */
    public RestOkCallback(Activity activity, ProgressOperation progressOperation) {
        super(activity);
        this.progressOperation = progressOperation;
    }

    @Override
    protected void onError(RetrofitError error) {
        if (progressOperation != null) {
            progressOperation.showFailed();
        }
        super.onError(error);
    }

    @Override
    public final void onSucccess(ResponseBody responseBody) {
        // Content is shown for any response that arrives, even one that is not ok; only transport
        // errors reach showFailed.
        if (progressOperation != null) {
            progressOperation.showContent();
        }
        if (responseBody.isOk()) {
            onOk(responseBody);
        } else {
            // Dismissing here also closes a dialog passed in with autoDissmiss off, so a failed
            // result never leaves it showing.
            dissmisProgress();
            onFailed(responseBody);
        }
    }

    public abstract void onOk(ResponseBody responseBody);

    /**
     * Default failure handling toasts the server's error message; subclasses override it to react
     * differently.
     */
    public void onFailed(ResponseBody responseBody) {
        Toasts.shortToast(responseBody.getErrorMsg());
    }
}
