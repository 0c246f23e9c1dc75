/*
 * Base RxJava subscriber that splits a request's outcome into success, business failure and other
 * errors, each with its own overridable hook. onNext hands the value to onDadaSuccess and reports,
 * rather than rethrows, anything it throws. onError sends a DadaThrowable to onBizError and then
 * onDadaFailure, and anything else to onDadaError, which picks a toast by error type. The public
 * flags decide when dismissDialog runs and whether toasts appear; dismissDialog does nothing here
 * and DadaProgressSubscriber fills it in.
 */
package app.net.subscriber;

import android.text.TextUtils;

import com.velvafen.basic.module.R;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.network.exception.NetSafeException;
import com.velvafen.basic.module.network.rxserver.ColorThrowable;
import com.velvafen.basic.module.network.rxserver.DadaException;
import com.velvafen.basic.module.network.rxserver.DadaThrowable;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.subscribers.DisposableSubscriber;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import app.error.ErrorCodeHandler;
import app.keepalive.state.KeepAliveState;
import app.logging.Logger2;
import app.util3.RemoteConfig;

public abstract class DadaApiSubscriber<T> extends DisposableSubscriber<T> {

    public boolean needDismissWhenSuccess;
    public boolean needDismissWhenFailure;
    public boolean showErrorMsg = true;
    /**
     * Failures with these codes are never toasted by onDadaFailure. Arrays.asList gives a
     * fixed-size list, so replace the list rather than adding to it.
     */
    public List<String> silentErrorCode = Arrays.asList("611", "306", "11113001", "3330007");

    public static boolean isBusinessError(Throwable throwable) {
        return throwable instanceof DadaThrowable;
    }

    public static boolean isColorError(Throwable throwable) {
        if (throwable instanceof ColorThrowable) {
            return true;
        }
        return false;
    }

    public static boolean isColorGate605Error(Throwable throwable) {
        // isColorError is checked first so the cast to ColorThrowable only happens on a matching
        // type.
        if (isColorError(throwable) && TextUtils.equals(((ColorThrowable) throwable).getCode(), "605")) {
            return true;
        }
        return false;
    }

    public void dismissDialog() {

    }

    public DadaApiSubscriber() {
    }

    public DadaApiSubscriber(boolean showErrorMsg) {
        this.showErrorMsg = showErrorMsg;
    }

    @Override
    public void onComplete() {
        if (needDismissWhenSuccess) {
            dismissDialog();
        }
    }

    public abstract void onDadaSuccess(T t) throws UnsupportedEncodingException, ClassNotFoundException;

    public void onDadaFailure(ApiResponse apiResponse) {
        // Silent codes are checked before showErrorMsg, so they stay quiet even when toasts are
        // on. A null code simply fails the contains check.
        if (silentErrorCode.contains(apiResponse.getErrorCode())) {
            return;
        }

        String msg = apiResponse.getErrorMsg();
        if (showErrorMsg && !TextUtils.isEmpty(msg)) {
            DDToast.s(msg);
        }
    }

    public void onDadaError(Throwable t) {
        if (showErrorMsg) {
            // The three network exceptions and any unmatched type share one generic message. Only
            // DadaException messages and non-empty NetSafeException messages are shown as they
            // are.
            if (t instanceof SocketTimeoutException) {
                DDToast.r(R.string.network_anomaly_message);
            } else if (t instanceof ConnectException) {
                DDToast.r(R.string.network_anomaly_message);
            } else if (t instanceof UnknownHostException) {
                DDToast.r(R.string.network_anomaly_message);
            } else if (t instanceof DadaException) {
                DDToast.s(t.getMessage());
            } else if (t instanceof NetSafeException) {
                if (!TextUtils.isEmpty(t.getMessage())) {
                    DDToast.s(t.getMessage());
                }
            } else if (t instanceof ColorThrowable) {
                // A ColorThrowable with code "605" shows nothing, the same case
                // isColorGate605Error detects.
                if (!TextUtils.equals(((ColorThrowable) t).getCode(), "605")) {
                    DDToast.r(R.string.network_anomaly_message);
                }
            } else {
                DDToast.r(R.string.network_anomaly_message);
            }
        }
    }

    public void onBizError(String errorCode, String errorMessage) {
        ErrorCodeHandler.handleBizError(errorCode, errorMessage);
    }

    @Override
    public final void onError(Throwable t) {
        // Business failures dismiss only when needDismissWhenFailure is set, while every other
        // error dismisses unconditionally below. By default onBizError posts its events before
        // onDadaFailure can toast.
        if (isBusinessError(t)) {
            DadaThrowable throwable = (DadaThrowable) t;
            if (needDismissWhenFailure) {
                dismissDialog();
            }
            onBizError(throwable.getErrorCode(), throwable.getErrorMessage());
            onDadaFailure(throwable.getApiResponse());
        } else {
            if (DevUtil.isDebug()) DevUtil.d("DadaApiSubscriber2 onError", t != null ? t.getMessage() : "Throwable == null");
            onDadaError(t);
            dismissDialog();
        }
    }

    @Override
    public void onNext(T t) {
        // Dismissing before the callback keeps the dialog from staying up if onDadaSuccess throws.
        // onComplete may call dismissDialog again afterwards.
        if (needDismissWhenSuccess) {
            dismissDialog();
        }
        try {
            onDadaSuccess(t);
        } catch (Throwable throwable) {
            KeepAliveState.record(1);
            DevUtil.e("DadaApiSubscriber2", throwable.getMessage());
            AppLogSender.sendLogNew(10501, throwable.getMessage());
            if (RemoteConfig.getInt("a_http_jd_crash_post_open", 1) == 1) {
                JdCrashReport.postCaughtException(throwable,"HttpCrash");
            }
            throwable.printStackTrace();
            if (DevUtil.isDebug()) {
                DDToast.s("接口出现问题，请格外注意：" + throwable.getMessage());
                Logger2.logException("接口出现问题", throwable);
            }
        }
    }

}
