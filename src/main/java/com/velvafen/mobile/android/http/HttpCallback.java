/*
 * Base Retrofit callback that dismisses an optional progress dialog on either outcome, then routes
 * failures to onError and successes to onSucccess. The activity is held only weakly, and a success
 * is delivered only while that activity exists and is not finishing. Exceptions thrown by either
 * handler are printed and never reach Retrofit.
 */
package com.velvafen.mobile.android.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

import java.lang.ref.WeakReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class HttpCallback<T> implements Callback<T> {

    private ProgressDialog progressDialog;

    /**
     * The reference is weak so a pending request does not keep the activity alive. It stays null
     * with the no-argument constructor.
     */
    private WeakReference<Activity> reference;

    public HttpCallback() {

    }

    public HttpCallback(Activity ctx) {
        reference = new WeakReference<Activity>(ctx);
    }

    public HttpCallback(Activity ctx, boolean showProgress, String title, String message) {
        this(ctx);
        if (showProgress) {
            // The dialog appears as soon as the callback is constructed, so the callback should be
            // built right before the request is sent.
            this.progressDialog = Dialogs.progressDialog(ctx, title, message);
            this.progressDialog.show();
        }
    }

    public HttpCallback(Activity ctx, ProgressDialog progressDialog) {
        this(ctx);
        this.progressDialog = progressDialog;
    }

    public HttpCallback(Activity ctx, boolean showProgress) {
        this(ctx, showProgress, "请稍候", "操作进行中...");
    }

    protected ProgressDialog progressDialog() {
        return progressDialog;
    }

    private void dissmisProgress() {
        // The isShowing check makes repeated dismissal a no-op.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        dissmisProgress();
        try {
            onError(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onError(RetrofitError error) {
        if (error.isNetworkError()) {
            Toasts.shortToast(Container.getContext(), "网络异常，请稍后再试！");
        }
        Response response = error.getResponse();
        // A response with a non-200 status adds a toast with its code, e.g. "出错了，错误码：404".
        if (response != null && response.getStatus() != 200) {
            Toasts.shortToast(Container.getContext(), "出错了，错误码：" + response.getStatus());
        }
        error.printStackTrace();
    }

    protected abstract void onSucccess(T t);

    @Override
    public final void success(T t, Response response) {
        dissmisProgress();
        try {
            // With no activity reference, success is always delivered. With one, it is dropped
            // once the activity has been collected or is finishing.
            if (reference != null) {
                Activity ctx = reference.get();
                if (ctx != null && !ctx.isFinishing()) {
                    onSucccess(t);
                }
            } else {
                onSucccess(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
