/*
 * Base for Retrofit callbacks that tie a request to an activity and an optional progress dialog.
 * The activity is held weakly. Constructors that take a dialog or ask for progress show it at
 * once, and success and failure dismiss it before the result goes to subclass hooks. Results reach
 * onSucccess only while the referenced activity is alive and not finishing, or in every case when
 * no activity was given. Exceptions from the hooks are caught and printed.
 */
package com.velvafen.mobile.library.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.mobile.library.utils.HttpErrorToast;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

import java.lang.ref.WeakReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class HttpCallback<T> implements Callback<T> {

    public HttpCallback() {
    }

    public HttpCallback(Activity activity) {
        reference = new WeakReference<>(activity);
    }

    private ProgressDialog progressDialog;

    public HttpCallback(Activity activity, ProgressDialog progressDialog, boolean autoDissmiss) {
        this(activity);
        this.progressDialog = progressDialog;
        this.autoDissmiss = autoDissmiss;
        // Showing from the constructor invokes any subclass override of showProgress before that
        // subclass's own fields are assigned.
        showProgress();
    }
    public HttpCallback(Activity activity, boolean needProgess) {
        this(activity, needProgess, "请稍候", "操作进行中...");
    }

    public HttpCallback(Activity activity, boolean needProgess, String title, String msg) {
        this(activity);
        if (needProgess) {
            // Dialogs created here are always dismissed on success. A dialog passed in is
            // dismissed on success only when autoDissmiss is set, and on failure in every case.
            this.autoDissmiss = true;
            progressDialog = Dialogs.progressDialog(activity, title, msg);
            showProgress();
        }
    }

    protected boolean autoDissmiss;

    private WeakReference<Activity> reference;

    protected void showProgress() {
        if (getActivity() != null) {
            try {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {

            }
        }
    }

    public Activity getActivity() {
        return reference != null ? reference.get() : null;
    }

    protected ProgressDialog progressDialog() {
        return progressDialog;
    }

    protected void dissmisProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                if (progressDialog.getWindow() != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        // Failure dismisses the dialog whatever autoDissmiss says.
        dissmisProgress();
        try {
            onError(error);
            reference = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onError(RetrofitError error) {
        if (error.isNetworkError()) {
            Toasts.shortToast("网络异常，请稍后再试！");
        } else {
            Response response = error.getResponse();
            // Network errors toast a fixed message, and an HTTP status other than 200 goes to
            // HttpErrorToast. Anything else, such as a conversion error on a 200 response, toasts
            // the URL and body.
            if (response != null && response.getStatus() != 200) {
                HttpErrorToast.show(response.getStatus());
            } else {
                Toasts.shortToast("出现未知错误：url=" + error.getUrl() + " body=" + error.getBody());
            }
            error.printStackTrace();
        }
    }

    @Override
    public final void success(T t, retrofit.client.Response response) {
        if (autoDissmiss) {
            dissmisProgress();
        }
        try {
            // If the activity is gone or finishing, the result is dropped; the reference is
            // cleared only after a delivered result.
            if (reference != null) {
                Activity activity = reference.get();
                if (activity != null && !activity.isFinishing()) {
                    onSucccess(t);
                    reference = null;
                }
            } else {
                onSucccess(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onSucccess(T t);
}
