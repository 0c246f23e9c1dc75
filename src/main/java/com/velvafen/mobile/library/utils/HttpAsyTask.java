/*
 * Base async task for network calls that return a ResponseBody, routing each outcome to a subclass
 * hook. onPostWork sends an ok body to the abstract onOk and any other body to onFailed, which
 * toasts the body's error message. Exceptions go through onPostException: a RetrofitError goes to
 * onError, which picks a toast by network failure or HTTP status, and any other exception is
 * toasted with its message.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.Toasts;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class HttpAsyTask<Params, Progress> extends
        BaseAsyncTask<Params, Progress, ResponseBody> {

    public HttpAsyTask(Activity activity) {
        super(activity);
    }

    public HttpAsyTask() {
        super();
    }

    public HttpAsyTask(Activity activity, boolean isShowProgress, String title,
                       String msg) {
        super(activity, isShowProgress, title, msg);
    }

    @SuppressWarnings("unused")
    public HttpAsyTask(Activity activity, boolean fullScreenable) {
        super(activity, fullScreenable);
    }

    public HttpAsyTask(Activity activity, ProgressDialog progressDialog) {
        super(activity, progressDialog);
    }

    /**
     * Final, so subclasses cannot bypass the ok/failed split; they override onOk and onFailed
     * instead.
     */
    @Override
    protected final void onPostWork(ResponseBody result) {
        if (result.isOk())
            onOk(result);
        else
            onFailed(result);
    }

    public abstract void onOk(ResponseBody result);

    /**
     * The superclass handler runs first, before a toast is chosen.
     */
    @Override
    protected void onPostException(Exception e) {
        super.onPostException(e);
        if (e instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) e;
            onError(retrofitError);
        } else {
            Toasts.shortToast("出错了：" + e.getMessage());
        }
    }


    protected void onError(RetrofitError retrofitError) {
        // Network errors carrying "debounce" in their message show no toast; a null message still
        // shows the toast.
        if (retrofitError.isNetworkError()) {
            try {
                String message = retrofitError.getMessage();
                if(message == null || !message.contains("debounce")){
                    Toasts.shortToast("网络异常，请稍后再试！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // A non-network error whose status is not 200 goes to HttpErrorToast; a missing
            // response or a 200 status falls through to the unknown-error toast.
            Response response = retrofitError.getResponse();
            if (response != null && response.getStatus() != 200) {
                HttpErrorToast.show(response.getStatus());
            } else {
                Toasts.shortToast("出现未知错误：" + retrofitError.getMessage());
            }
        }
    }

    /**
     * Overridable default that shows the error text carried in the body.
     */
    public void onFailed(ResponseBody result) {
        Toasts.shortToast(result.getErrorMsg());

    }
}
