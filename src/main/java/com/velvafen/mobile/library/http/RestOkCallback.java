package com.velvafen.mobile.library.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Toasts;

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

    @Override
    public final void onSucccess(ResponseBody responseBody) {
        if (responseBody.isOk()) {
            onOk(responseBody);
        } else {
            dissmisProgress();
            onFailed(responseBody);
        }
    }

    public abstract void onOk(ResponseBody responseBody);

    public void onFailed(ResponseBody responseBody) {
        Toasts.shortToast(responseBody.getErrorMsg());
    }
}
