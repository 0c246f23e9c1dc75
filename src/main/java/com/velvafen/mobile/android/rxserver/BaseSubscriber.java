/*
 * Base RxJava observer for network calls that dismisses the progress dialog on each result or
 * error and routes every outcome to onSuccess or onFailure. A body that is a ResponseBody with a
 * not-ok flag counts as a business failure, and stream errors are turned into a BaseException
 * first. By default a failure shows the exception message as a short toast, and subclasses may
 * override any of the public steps.
 */
package com.velvafen.mobile.android.rxserver;

import android.util.Log;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.utils.ProgressDialogUtil;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpErrorToast;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.basemvp.BaseView;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public abstract class BaseSubscriber<T> implements Observer<T> {
    /**
     * Stored only so subclasses can reach it through getBaseView; no code here uses it.
     */
    private BaseView view;

    public BaseSubscriber(BaseView view) {
        this.view = view;
    }

    public BaseView getBaseView() {
        return view;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        ProgressDialogUtil.dismissProgressDialogNow();
        onFailure(onWebError(e));
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T body) {
        ProgressDialogUtil.dismissProgressDialogNow();
        if (checkBizFailure(body)) {
            onFailure(onBizError(body));
        } else {
            onSuccess(body);
        }
    }

    public abstract void onSuccess(T body);

    /**
     * Bodies that are not a ResponseBody never count as failures, so they always reach onSuccess.
     */
    public boolean checkBizFailure(T body) {
        boolean flag = false;
        if (body instanceof ResponseBody) {
            if (!((ResponseBody) body).isOk()) {
                flag = true;
            }
        }
        return flag;
    }

    public BaseException onBizError(T body) {
        if (body instanceof ResponseBody) {
            return new BaseException(((ResponseBody) body).getErrorMsg());
        } else {
            return new BaseException();
        }
    }

    public BaseException onWebError(Throwable throwable) {
        BaseException exception;
        // An HTTP error also shows a toast for its status code before it is wrapped, an existing
        // BaseException passes through unchanged, and anything else is logged and replaced by the
        // network anomaly message.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            HttpErrorToast.show(httpException.code());
            exception = new BaseException(httpException.message());
        } else if (throwable instanceof BaseException) {
            exception = (BaseException) throwable;
        } else {
            Log.e("AndroidRuntime", Log.getStackTraceString(throwable));
            //其他没有考虑到的错误
            exception = new BaseException(Container.getContext().getString(R.string.network_anomaly_message));
        }
        return exception;
    }

    public void onFailure(BaseException exception) {
        Toasts.shortToast(exception.getMessage());
    }
}
