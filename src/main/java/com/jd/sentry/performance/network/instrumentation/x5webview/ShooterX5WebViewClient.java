/*
 * Instruments X5 WebView page loads for timing and error reporting. onPageStarted turns JavaScript
 * on and registers a ShooterJavaScriptBridge once per view. It also opens a WebViewTransactionData
 * in the static ShooterWebviewInstrumentation.currentPageData, which other code shares.
 * onPageFinished then injects a script that sends window.performance.timing back through that
 * bridge, so the bridge must already be registered by an earlier page start or by
 * ShooterX5WebviewInstrumentation. Each error callback passes the page URL, the failing resource
 * URL, a code and a message to ActionDataReporter.updateErrorMessage.
 */
package com.jd.sentry.performance.network.instrumentation.x5webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.jd.sentry.Configuration;
import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.ActionDataReporter;
import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.performance.network.instrumentation.ErrorCodeAdapter;
import com.jd.sentry.performance.network.instrumentation.WebViewTransactionData;
import com.jd.sentry.performance.network.instrumentation.webview.ShooterJavaScriptBridge;
import com.jd.sentry.performance.network.instrumentation.webview.ShooterWebviewInstrumentation;
import com.jd.sentry.util.Log;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * x5WebViewClient 用来记录相关信息
 */
public class ShooterX5WebViewClient extends WebViewClient {


    public static final String TAG = "ShooterX5WebViewClient";

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() * 2);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
            Log.d("onPageFinished :" + url + " progress" + webView.getProgress());
        }
        // Any failure while building or injecting the script is swallowed, so it does not
        // propagate out of the page callback.
        try {
            // Injection needs KITKAT or later, a progress of 100 and WebView instrumentation
            // enabled in the Sentry config. A page reported finished below 100 sends no timing for
            // that call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (webView.getProgress() >= 100 &&
                        Sentry.getSentryConfig().isEnableWebViewInstrument()) {
                    if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
                        Log.d("ShooterWebViewClient==>x5 webview注入js脚本");
                    }
                    // The script calls logJsResult on the object named shooterJsb with the escaped
                    // current URL, the JSON of window.performance.timing and the label 'Webview'.
                    // It reaches the bridge only if Configuration.JAVASCRIPT_OBJECT_NAME has that
                    // name. String.valueOf turns a null URL into the text "null".
                    webView.loadUrl("javascript:shooterJsb.logJsResult('" + escapeJsString(String.valueOf(webView.getUrl())) + "',JSON.stringify(window.performance.timing),'Webview');");
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        Log.d("onPageStarted:" + url);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Sentry.getSentryConfig().isEnableWebViewInstrument()) {

                    // A null tag marks a view not yet set up, so the settings and bridge are
                    // applied once per view, and then the view is tagged. A view that already
                    // carries any tag, including the one ShooterX5WebviewInstrumentation sets or
                    // one the app set itself, skips this block.
                    if (((View) webView).getTag() == null) {
                        webView.getSettings().
                                setAllowFileAccess(Sentry.getSentryConfig().getSentryWebViewStrategy().f);
                        webView.getSettings().setSavePassword(Sentry.getSentryConfig().getSentryWebViewStrategy().g);
                        // JavaScript must be on for both the bridge and the script injected by
                        // onPageFinished; without it no timing comes back.
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.addJavascriptInterface(new ShooterJavaScriptBridge(), Configuration.JAVASCRIPT_OBJECT_NAME);
                        ((View) webView).setTag("webview_tag");
                    }
                    // A second start for the same URL keeps the existing transaction. Any other
                    // URL replaces the shared currentPageData with a new record marked X5Webview.
                    // For example, starting a.html and then b.html leaves only b.html's record.
                    WebViewTransactionData tran = ShooterWebviewInstrumentation.currentPageData;

                    if (tran != null && TextUtils.equals(tran.getPageUrl(), url)) {

                    } else {
                        tran = new WebViewTransactionData(url);
                        tran.setLibType(HttpLibType.X5Webview);
                        ShooterWebviewInstrumentation.currentPageData = tran;
                    }

                }
            }
        } catch (Throwable e) {

        }

    }

    /**
     * Legacy error callback, run with no SDK check. It reports the view's current URL, the failing
     * URL, the error code mapped by ErrorCodeAdapter and the description.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW){
            Log.d("onReceivedError below23\n webview url : " + webView.getUrl() + "\n errorcode:" + errorCode + "\n description:" + description + "\n failingUrl:" + failingUrl);
        }
        ActionDataReporter.updateErrorMessage(webView.getUrl(), failingUrl, ErrorCodeAdapter.getShooterWebviewErrorCode(errorCode), description);

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        // Acts only on M and later, and reports only when the request and its URL are non-null. A
        // null description is sent as an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW){
                Log.d("onReceivedError up 23 \n webview url : " + webView.getUrl() + "\n Resource url : " + request.getUrl().toString() + "\n errorcode:" + error.getErrorCode() + "\n errorMsg:" + String.valueOf(error.getDescription()));
            }
            if (request != null && request.getUrl() != null) {
                ActionDataReporter.updateErrorMessage(webView.getUrl(), request.getUrl().toString(), ErrorCodeAdapter.getShooterWebviewErrorCode(error.getErrorCode()), (error.getDescription() == null ? "" : error.getDescription().toString()));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);
        // On LOLLIPOP and later, the HTTP status code is passed unmapped, unlike the other error
        // callbacks, together with the response's reason phrase.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW){
                Log.d("onReceivedHttpError up 21 \n webview url : " + webView.getUrl() + "\n Resource url : " + request.getUrl().toString() + "\n errorcode:" + errorResponse.getStatusCode() + "\n errorMsg:" + errorResponse.getReasonPhrase());
            }
            if (request != null && request.getUrl() != null) {
                ActionDataReporter.updateErrorMessage(webView.getUrl(), request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        // An SSL failure has no resource URL or description here, so null and an empty string go
        // out with the page URL.
        if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW){
            Log.d("onReceivedSslError up 23");
        }
        // 906 为 SSL 错误上报的错误码
        ActionDataReporter.updateErrorMessage(webView.getUrl(), null, 906, "");

    }
}
