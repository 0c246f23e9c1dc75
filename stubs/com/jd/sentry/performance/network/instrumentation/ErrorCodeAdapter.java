package com.jd.sentry.performance.network.instrumentation;

/**
 * Stand-in for the Sentry SDK's error-code mapping (not served): a web view's error code
 * (WebViewClient.ERROR_*, all negative) is reported as 900 plus its magnitude.
 */
public final class ErrorCodeAdapter {
    private ErrorCodeAdapter() {
    }

    public static int getShooterWebviewErrorCode(int webViewErrorCode) {
        return 900 + Math.abs(webViewErrorCode);
    }
}
