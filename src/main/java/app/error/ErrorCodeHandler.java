/*
 * Maps server error codes to EventBus events, either from a parsed response body (handleErrorBody)
 * or from a bare code and message (handleBizError). Both methods treat the same four codes the
 * same way. They share one lock and one stored timestamp, which record the latest session-invalid
 * handling at most once every three minutes. Any exception inside either handler is caught and
 * printed, so callers never see it. reportErrorCode is separate and sends an app log for a single
 * code.
 */
package app.error;

import android.text.TextUtils;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.event.ErrorOrderListDetailGrayDegradeEvent;
import com.velvafen.basic.module.event.ErrorOrderListDetailGrayDegradeEventV2;
import com.velvafen.basic.module.event.ErrorUsingCheatEvent;
import com.velvafen.basic.module.event.SessionInvalideEvent;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import app.util3.SharedPrefs;

import org.greenrobot.eventbus.EventBus;

public class ErrorCodeHandler {
    /**
     * Guards the read, compare and write of the stored timestamp so two threads handling code "5"
     * together cannot both pass the three-minute check. Both handlers synchronize on this same
     * object.
     */
    public static Object lock = new Object();

    public static void handleErrorBody(ResponseBody body) {
        try {
            String errorCode = body.getErrorCode();
            if (TextUtils.isEmpty(errorCode)) {
                return;
            }
            switch (errorCode) {
                case "3000001":
                    EventBus.getDefault().post(new ErrorOrderListDetailGrayDegradeEvent());
                    break;
                case "3000002":
                    EventBus.getDefault().post(new ErrorOrderListDetailGrayDegradeEventV2());
                    break;

                case "11113001":
                    EventBus.getDefault().post(new ErrorUsingCheatEvent(body.getErrorMsg()));
                    break;
                case "5":
                    // The session event is posted on every code "5", before and regardless of the
                    // throttle below. The throttle only decides whether the stored time is
                    // refreshed.
                    EventBus.getDefault().post(new SessionInvalideEvent());

                    synchronized (lock) {
                        boolean needHandle = false;
                        // 3 * 60 * 1000 is 180000 ms. Example: stored 1000000, now 1150000, so the
                        // difference of 150000 is not above the limit and nothing is written. At
                        // now 1180001 it is above the limit, and the new time is stored. A missing
                        // key reads as 0, so the first call passes.
                        if (System.currentTimeMillis() - SharedPrefs.getInstance().getLong("handle_invalide_session", 0) > 3 * 60 * 1000) {
                            needHandle = true;
                        }
                        if (needHandle) {
                            SharedPrefs.getInstance().putLong("handle_invalide_session", System.currentTimeMillis());
                        }
                        // Returning here ends the method just as the break below would, since
                        // nothing follows the switch.
                        if (!needHandle) {
                            return;
                        }
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dispatch as handleErrorBody, for callers that hold only the code and message, such as
     * DadaApiSubscriber.onBizError.
     */
    public static void handleBizError(String errorCode, String errorMsg) {
        try {
            if (TextUtils.isEmpty(errorCode)) {
                return;
            }
            switch (errorCode) {
                case "3000001":
                    EventBus.getDefault().post(new ErrorOrderListDetailGrayDegradeEvent());
                    break;
                case "3000002":
                    EventBus.getDefault().post(new ErrorOrderListDetailGrayDegradeEventV2());
                    break;

                case "11113001":
                    EventBus.getDefault().post(new ErrorUsingCheatEvent(errorMsg));
                    break;
                case "5":
                    EventBus.getDefault().post(new SessionInvalideEvent());

                    synchronized (lock) {
                        boolean needHandle = false;
                        if (System.currentTimeMillis() - SharedPrefs.getInstance().getLong("handle_invalide_session", 0) > 3 * 60 * 1000) {
                            needHandle = true;
                        }
                        if (needHandle) {
                            SharedPrefs.getInstance().putLong("handle_invalide_session", System.currentTimeMillis());
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the exact string "501" sends a log, with an empty payload; null or any other code does
     * nothing.
     */
    public static void reportErrorCode(String code) {
        if (TextUtils.equals(code, "501")) {
            AppLogSender.sendLogNew(1106370, "");
        }
    }
}
