package com.jd.android.sdk.coreinfo.deviceUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 说明：用于获取WebView的UserAgent
 */
public class UserAgentUtil {

    public static UserAgentManager userAgentManager;

    //sdk包装调用入口
    public static String getUserAgent(final Context context) {
        // Defaults to a 3000 ms wait when called off the main thread.
        return getUserAgent(context, 3000L);
    }

    public static class UserAgentManager {

        public String userAgent;

        /**
         * @param waitForMS 在子线程调用时等待主线程获取UserAgent的超时时间（毫秒）
         */
        public String getUserAgent(final Context context, long waitForMS) {

            // A non-null value is cached for the process; later calls never touch WebView again.
            if (userAgent != null) {
                return userAgent;
            }

            if (context == null) {
                return "";
            }

            Looper looper = Looper.getMainLooper();
            if (looper == null) {
                return "";
            }
            // 在UI线程直接获取值
            if (Thread.currentThread() == looper.getThread()) {
                userAgent = getUserAgentStr(context);
            } else {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // 通过Handler切换到UI线程获取值，最多等待waitForMS毫秒
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        // The posted task may run after an earlier one or setUserAgent already
                        // filled the value, so it only builds a WebView when still null.
                        if (userAgent == null) {
                            userAgent = getUserAgentStr(context);
                        }
                        countDownLatch.countDown();
                    }
                });
                try {
                    // On timeout or interrupt the caller continues with whatever is set; the
                    // posted task may still fill userAgent later for the next call.
                    countDownLatch.await(waitForMS,TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
            }

            // Callers never see null: a timeout or interrupt returns an empty string without
            // caching it, so a later call can still pick up the value.
            if (userAgent == null) {
                return "";
            }

            return userAgent;
        }

        public void setUserAgent(String ua) {
            // Empty or null input is ignored, so a known value cannot be cleared through this
            // setter.
            if (!TextUtils.isEmpty(ua)) {
                this.userAgent = ua;
            }
        }
    }

    private static UserAgentManager getUserAgentManager() {
        if (userAgentManager == null) {
            synchronized (UserAgentUtil.class) {
                if (userAgentManager == null) {
                    userAgentManager = new UserAgentManager();
                }
            }
        }
        return userAgentManager;
    }

    public static String getUserAgentStr(Context context) {

        // Any failure creating the WebView yields "" rather than propagating.
        try {
            WebView webView = new WebView(context);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setSavePassword(false);

            return webView.getSettings().getUserAgentString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void setUserAgent(String ua) {
        getUserAgentManager().setUserAgent(ua);
    }

    public static String getUserAgent(final Context context, long waitForMS) {
        return getUserAgentManager().getUserAgent(context, waitForMS);
    }

}
