/*
 * Extends RestCallback by splitting each delivered ResponseBody on isOk. It mirrors
 * JavaServiceCallback, and it also accepts an externally created progress dialog that HttpCallback
 * dismisses when the request finishes.
 */
package com.velvafen.mobile.android.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

public abstract class RestOkCallback extends RestCallback {

    public RestOkCallback(Activity ctx) {
        super(ctx);
    }

    public RestOkCallback() {

    }

    public RestOkCallback(Activity ctx, boolean showProgress, String title, String message) {
        super(ctx, showProgress, title, message);
    }

    public RestOkCallback(Activity activity, boolean showProgress) {
        super(activity, showProgress);
    }

    public RestOkCallback(Activity ctx, ProgressDialog progressDialog) {
        super(ctx, progressDialog);
    }

    @Override
    public final void onSucccess(ResponseBody responseBody) {
        if (responseBody.isOk()) {
            onOk(responseBody);
        } else {
            onFailed(responseBody);
        }
    }

    /**
     * The default failure handling toasts the server's error message through the application
     * context. Override it to handle failures differently.
     */
    public void onFailed(ResponseBody responseBody) {
        Toasts.shortToast(Container.getContext(), responseBody.getErrorMsg());
    }

    public abstract void onOk(ResponseBody responseBody);
}
