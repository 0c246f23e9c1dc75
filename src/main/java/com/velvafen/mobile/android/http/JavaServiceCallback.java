/*
 * Splits each delivered JavaResponse on isOk. An ok response goes to the subclass's onOk, and any
 * other goes to onFailed, which by default toasts the server's error message.
 */
package com.velvafen.mobile.android.http;

import android.app.Activity;

import com.velvafen.mobile.library.pojo.JavaResponse;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

public abstract class JavaServiceCallback extends HttpCallback<JavaResponse> {

    public JavaServiceCallback() {

    }

    public JavaServiceCallback(Activity ctx, boolean showProgress, String title, String message) {
        super(ctx, showProgress, title, message);
    }

    public JavaServiceCallback(Activity activity, boolean showProgress) {
        super(activity, showProgress);
    }

    public JavaServiceCallback(Activity ctx) {
        super(ctx);
    }

    @Override
    public final void onSucccess(JavaResponse javaResponse) {
        if (javaResponse.isOk()) {
            onOk(javaResponse);
        } else {
            onFailed(javaResponse);
        }
    }

    /**
     * Override to replace the default toast, which uses the application context rather than the
     * activity.
     */
    public void onFailed(JavaResponse javaResponse) {
        Toasts.shortToast(Container.getContext(), javaResponse.getErrorMsg());
    }

    public abstract void onOk(JavaResponse javaResponse);
}
