/*
 * Fetches a pre-login result from the telecom network-auth endpoint and hands it to a
 * ResultReporter. getInstance stores the app credentials in TelecomConfig and lazily creates one
 * shared helper. Each request method builds an HttpRequest with the static timeout and attaches a
 * callback that parses a success string to JSON or forwards an error JSON. It then enqueues the
 * request on RequestDispatcher, so results arrive later through the callback. Only preGetMobile
 * reads and fills the cached result in Constants.ctPreGetMobile.
 */
package telecom.login;

import android.content.Context;

import sdk.login.core.auth.common.Constants;
import sdk.login.core.auth.common.LogUtil;
import sdk.login.core.auth.onekey.callback.ResultReporter;
import sdk.login.core.auth.onekey.telecom.config.TelecomConfig;
import sdk.login.core.auth.onekey.telecom.http.HttpRequest;
import sdk.login.core.auth.onekey.telecom.http.HttpUtils;
import sdk.login.core.auth.onekey.telecom.http.RequestDispatcher;
import telecom.login.http.ResponseCallback;

import org.json.JSONObject;

public class TelecomLoginHelper {

    public static TelecomLoginHelper instance;

    /**
     * Static, so a change affects every request built afterwards by any caller.
     */
    public static int timeout = 3000;

    /**
     * 单例
     */
    public static TelecomLoginHelper getInstance(String appId, String appKey) {
        // The credentials are overwritten on every call, even when the instance already exists, so
        // the latest appId and appKey passed in win.
        TelecomConfig.appId = appId;
        TelecomConfig.appKey = appKey;
        // The outer check skips the lock once the helper exists. The inner check stops two threads
        // that both passed the outer check from creating two helpers.
        if (instance == null) {
            synchronized (TelecomLoginHelper.class) {
                if (instance == null) {
                    instance = new TelecomLoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Calls the same endpoint as preGetMobile but neither reads nor writes the cache, so every
     * call makes a new request.
     */
    public void requestAccessCode(final Context context, ResultReporter failureReporter) {
        if (LogUtil.enabled) {
            LogUtil.log("WJLogin.OneKey.TelecomLoginHelper", " getAccessCodeCT ");
        }
        HttpRequest request = new HttpRequest(context, "https://open.e.189.cn/openapi/networkauth/preGetMobile.do", HttpUtils.buildParams(""));
        request.setTimeout(timeout);
        request.setCallback(new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (LogUtil.enabled) {
                    LogUtil.log("WJLogin.OneKey.TelecomLoginHelper", "  getAccessCodeCT  onSuccess result = " + result);
                }
                JSONObject jsonResult = HttpUtils.toJson(result);
                failureReporter.reportSuccess(jsonResult);
            }

            @Override
            public void onError(JSONObject result) {
                if (LogUtil.enabled) {
                    LogUtil.log("WJLogin.OneKey.TelecomLoginHelper", "  getAccessCodeCT  onError result = " + result);
                }
                failureReporter.reportError(result);
            }
        });
        // The method returns at once, and failureReporter is invoked later for both outcomes.
        RequestDispatcher.getInstance().enqueue(request);
    }

    public void preGetMobile(final Context context, ResultReporter failureReporter) {

        if (LogUtil.enabled) {
            LogUtil.log("WJLogin.OneKey.TelecomLoginHelper", " preGetMobileCT ");
        }

        // a cached pre-fetch result is returned without a new request
        if (null != Constants.ctPreGetMobile) {
            if (LogUtil.enabled) {
                LogUtil.log("WJLogin.OneKey.TelecomLoginHelper", "preGetMobileCT null!=Constans.CT_PREGETMOBILE ");
            }
            failureReporter.reportSuccess(Constants.ctPreGetMobile);
            return;
        }
        HttpRequest request = new HttpRequest(context,
                "https://open.e.189.cn/openapi/networkauth/preGetMobile.do",
                HttpUtils.buildParams(""));
        request.setTimeout(timeout);
        request.setCallback(new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (LogUtil.enabled) {
                    LogUtil.log("WJLogin.OneKey.TelecomLoginHelper", " preGetMobileCT  onSuccess result = " + result);
                }
                // The chained assignment caches and reports the same parsed object. Errors are not
                // cached, so the next call after a failure tries again.
                JSONObject jsonResult = Constants.ctPreGetMobile = HttpUtils.toJson(result);

                failureReporter.reportSuccess(jsonResult);
            }

            @Override
            public void onError(JSONObject result) {
                if (LogUtil.enabled) {
                    LogUtil.log("WJLogin.OneKey.TelecomLoginHelper", "  preGetMobileCT  onError result = " + result.toString());
                }
                failureReporter.reportError(result);
            }
        });
        RequestDispatcher.getInstance().enqueue(request);
    }
}
