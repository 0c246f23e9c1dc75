/*
 * Base RxJava subscriber that sorts each emitted item into success or business failure and turns
 * any stream error into a toast. onNext asks checkBizFailure whether the item is a ResponseBody
 * whose isOk() is false. If so, it builds a BaseException through onBizError and passes it to
 * onFailure; otherwise it hands the item to the abstract onSuccess. Subclasses can override
 * onBizError and onFailure to change how failures are reported.
 */
package com.velvafen.mobile.android.rxserver;

import android.text.TextUtils;

import com.velvafen.mobile.android.R;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class BaseSubscriber2<T> extends DisposableSubscriber<T> {

    @Override
    public void onComplete() {
    }

    /**
     * Every branch shows the same network-anomaly string, so timeouts, refused connections,
     * unknown hosts and any other throwable look the same to the user, and onFailure is not called
     * for stream errors.
     */
    @Override
    public void onError(Throwable t) {
        //网络超时
        if (t instanceof SocketTimeoutException) {
            Toasts.shortToast(Container.getContext().getString(R.string.network_anomaly_message));
        }
        //网络连接失败
        else if (t instanceof ConnectException) {
            Toasts.shortToast(Container.getContext().getString(R.string.network_anomaly_message));
        }
        //找不到服务器
        else if (t instanceof UnknownHostException) {
            Toasts.shortToast(Container.getContext().getString(R.string.network_anomaly_message));
        }
        //其他异常
        else {
            Toasts.shortToast(Container.getContext().getString(R.string.network_anomaly_message));
        }
    }

    @Override
    public void onNext(T object) {
        if (checkBizFailure(object)) {
            BaseException bizEx = onBizError(object);
            onFailure(bizEx);
        } else {
            onSuccess(object);
        }
    }

    /**
     * Items that are not a ResponseBody, including null, never count as business failures and
     * always reach onSuccess.
     */
    private boolean checkBizFailure(T obj) {
        return (obj instanceof ResponseBody) && !((ResponseBody) obj).isOk();
    }

    /**
     * A ResponseBody yields an exception carrying its error message; any other item yields a
     * BaseException built with no arguments.
     */
    public BaseException onBizError(T object) {
        BaseException baseException;
        if (object instanceof ResponseBody) {
            ResponseBody responseBody = (ResponseBody) object;
            baseException = new BaseException(responseBody.getErrorMsg());
        } else {
            baseException = new BaseException();
        }
        return baseException;
    }

    /**
     * The default shows the message as a toast only when it is neither null nor empty.
     */
    public void onFailure(BaseException ex) {
        if (!TextUtils.isEmpty(ex.getMessage()))
            Toasts.shortToast(ex.getMessage());
    }

    public abstract void onSuccess(T object);
}
