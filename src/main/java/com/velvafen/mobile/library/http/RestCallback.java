/*
 * Narrows HttpCallback to calls whose body is a ResponseBody. Each constructor passes straight
 * through with no added behaviour, so the class only fixes the result type for subclasses such as
 * RestOkCallback.
 */
package com.velvafen.mobile.library.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.basic.module.pojo.network.ResponseBody;

public abstract class RestCallback extends HttpCallback<ResponseBody> {

    public RestCallback() {
    }

    public RestCallback(Activity activity, ProgressDialog progressDialog, boolean autoDissmiss) {
        super(activity, progressDialog, autoDissmiss);
    }

    public RestCallback(Activity activity, boolean needProgess, String title, String msg) {
        super(activity, needProgess, title, msg);
    }

    public RestCallback(Activity activity, boolean needProgess) {
        super(activity, needProgess);
    }

    public RestCallback(Activity activity) {
        super(activity);
    }
}
