/*
 * Older subscriber for responses that arrive as ResponseBody values and mark failure inside the
 * body rather than through onError. onNext checks the body's isOk and posts the optional
 * CommonEvent with status 1 for success, 2 for a failed body, or 3 from onError. It then dismisses
 * the dialog according to the flags and either toasts the error or calls onSuccess. toException
 * runs a failed body through ErrorCodeHandler before building the toast text. dismissDialog is
 * empty here and LegacyProgressSubscriber fills it in.
 */
package app.net.subscriber;

import android.text.TextUtils;

import com.velvafen.basic.module.R;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.event.CommonEvent;
import com.velvafen.basic.module.network.exception.NetSafeException;
import com.velvafen.basic.module.network.exception.UploadException;
import com.velvafen.basic.module.network.rxserver.DadaException;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.error.ErrorCodeHandler;
import app.keepalive.state.KeepAliveState;
import app.logging.Logger2;
import app.util3.RemoteConfig;
import org.greenrobot.eventbus.EventBus;

@Deprecated
public abstract class LegacyApiSubscriber<T> extends DisposableSubscriber<T> {

    public boolean needDismissWhenSuccess;
    public boolean needDismissWhenFailure;
    public boolean silentError = false;
    public CommonEvent event;
    /**
     * Set as a side effect of isFailure and toException, so it holds the last ResponseBody seen,
     * or null if none has arrived.
     */
    public ResponseBody responseBody;

    // true为失败，false为成功
    public final boolean isFailure(T t) {
        if (t instanceof ResponseBody) {
            responseBody = (ResponseBody) t;
            return !responseBody.isOk();
        }
        // Any value that is not a ResponseBody counts as success.
        return false;
    }

    public ResponseBody getResponseBody() {
        return responseBody;
    }

    public BaseException toException(T t) {
        if (t instanceof ResponseBody) {
            responseBody = (ResponseBody) t;
            ErrorCodeHandler.handleErrorBody(responseBody);
            // The code reported here is getSdCode, not the errorCode that handleErrorBody switches
            // on.
            ErrorCodeHandler.reportErrorCode(responseBody.getSdCode());
            // Concatenating with "" turns whatever getCode returns into a string for the
            // comparison. A 605 body gets an exception built without the body's message, so that
            // message is not toasted.
            if (TextUtils.equals(responseBody.getCode() + "", "605")) {
                return new BaseException();
            }

            return new BaseException(responseBody.getErrorMsg());
        }
        return new BaseException();
    }

    public void showErrorToast(BaseException baseException) {
        if (!TextUtils.isEmpty(baseException.getMessage())) {
            DDToast.s(baseException.getMessage());
        }
    }

    public void dismissDialog() {
    }

    public LegacyApiSubscriber(CommonEvent event) {
        this.event = event;
    }

    public LegacyApiSubscriber() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        if (!silentError) {
            // Same mapping as DadaApiSubscriber.onDadaError, plus UploadException messages shown
            // as they are. No dismissDialog happens in this class's onError.
            if (t instanceof SocketTimeoutException) {
                DDToast.r(R.string.network_anomaly_message);
            } else if (t instanceof ConnectException) {
                DDToast.r(R.string.network_anomaly_message);
            } else if (t instanceof UnknownHostException) {
                DDToast.r(R.string.network_anomaly_message);
            } else if (t instanceof DadaException) {
                DDToast.s(t.getMessage());
            } else if (t instanceof UploadException) {
                DDToast.s(t.getMessage());
            } else if (t instanceof NetSafeException) {
                if (!TextUtils.isEmpty(t.getMessage())) {
                    DDToast.s(t.getMessage());
                }
            } else {
                DDToast.r(R.string.network_anomaly_message);
            }
        }
        // The event is posted even when silentError suppresses the toast.
        if (event != null) {
            event.setStatus(3);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onNext(T t) {
        // With silentError set, a failed response is ignored here: no event, no dialog dismissal
        // and no toast.
        if (!silentError || !isFailure(t)) {
            if (isFailure(t)) {
                if (event != null) {
                    if (t instanceof ResponseBody) {
                        event.setBody((ResponseBody) t);
                    }
                    event.setStatus(2);
                    EventBus.getDefault().post(event);
                }
                // On failure the order is event, dismissal, then toException, which posts any
                // ErrorCodeHandler events before the toast.
                if (needDismissWhenFailure) {
                    dismissDialog();
                }
                showErrorToast(toException(t));
            } else {
                if (event != null) {
                    if (t instanceof ResponseBody) {
                        event.setBody((ResponseBody) t);
                    }

                    event.setStatus(1);
                    EventBus.getDefault().post(event);
                }
                if (needDismissWhenSuccess) {
                    dismissDialog();
                }
                try {
                    onSuccess(t);
                } catch (Throwable throwable) {
                    KeepAliveState.record(1);
                    AppLogSender.sendLogNew(10500, throwable.getMessage());
                    if (RemoteConfig.getInt("a_http_jd_crash_post_open", 1) == 1) {
                        JdCrashReport.postCaughtException(throwable, "HttpCrash");
                    }
                    throwable.printStackTrace();
                    if (DevUtil.isDebug()) {
                        DDToast.s("接口出现问题，请注意：" + throwable.getMessage());
                        Logger2.logException("接口出现问题", throwable);
                    }
                }
            }
        }
    }

    public abstract void onSuccess(T t);

}
