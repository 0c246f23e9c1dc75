/*
 * Splits a successful call returning a JavaResponse by its isOk flag: ok bodies go to onOk, others
 * to onFailed, which by default toasts the response's error message. onSucccess is final, so
 * subclasses implement onOk and may override onFailed.
 */
package com.velvafen.mobile.library.http;

import android.app.Activity;

import com.velvafen.mobile.library.pojo.JavaResponse;
import com.pelbeza.commons.tools.Toasts;

public abstract class JavaServiceCallback extends HttpCallback<JavaResponse> {

    public JavaServiceCallback() {
    }

    public JavaServiceCallback(Activity activity, boolean needProgess, String title, String msg) {
        super(activity, needProgess, title, msg);
    }

    public JavaServiceCallback(Activity activity, boolean needProgess) {
        super(activity, needProgess);
    }

    public JavaServiceCallback(Activity activity) {
        super(activity);
    }

    @Override
    public final void onSucccess(JavaResponse body) {
        if (body.isOk()) {
            onOk(body);
        } else {
            onFailed(body);
        }
    }

    public void onFailed(JavaResponse body) {
        Toasts.shortToast(body.getErrorMsg());
    }

    public abstract void onOk(JavaResponse body);
}
