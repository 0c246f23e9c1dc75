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
        onSuccess((T) responseBody);
    }

    public abstract void onSuccess(T response);
}
