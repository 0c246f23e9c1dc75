/*
 * Fixes HttpCallback's result type to ResponseBody and passes every constructor straight through.
 * It adds no behavior, so direct subclasses still implement onSucccess themselves.
 */
package com.velvafen.mobile.android.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.basic.module.pojo.network.ResponseBody;

public abstract class RestCallback extends HttpCallback<ResponseBody> {

    /**
     * No activity is tracked here, so a success is always delivered.
     */
    public RestCallback() {

    }

    public RestCallback(Activity ctx, boolean showProgress, String title, String message) {
        super(ctx, showProgress, title, message);
    }

    public RestCallback(Activity activity, boolean showProgress) {
        super(activity, showProgress);
    }

    public RestCallback(Activity ctx) {
        super(ctx);
    }

    public RestCallback(Activity ctx, ProgressDialog progressDialog) {
        super(ctx, progressDialog);
    }


}
