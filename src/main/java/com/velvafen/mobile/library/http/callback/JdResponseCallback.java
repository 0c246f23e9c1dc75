package com.velvafen.mobile.library.http.callback;

import android.text.TextUtils;

import com.velvafen.mobile.library.http.HttpCallback;
import com.velvafen.mobile.library.pojo.JdResponseBody;
import com.pelbeza.commons.tools.Toasts;

/**
 * The older version's callback for the express brand's API: a successful answer goes to onOk, any other to
 * onFailed (which shows the server's message); a transport error is handled as in HttpCallback.
 */
public abstract class JdResponseCallback extends HttpCallback<JdResponseBody> {

    @Override
    protected void onSucccess(JdResponseBody body) {
        if (body != null && body.isOk()) {
            onOk(body);
        } else {
            onFailed(body);
        }
    }

    public abstract void onOk(JdResponseBody body);

    public void onFailed(JdResponseBody body) {
        if (body != null && !TextUtils.isEmpty(body.getMsg())) {
            Toasts.shortToast(body.getMsg());
        }
    }
}
