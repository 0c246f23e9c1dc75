/*
 * Sets the two API objects on a FragmentCustomWebView by writing its public fields directly. Each
 * call replaces the value set before.
 */
package app.h5.preload;

import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;

import app.delivery.api.OrderDataSource;
import app.delivery.api.TaskOperationApi;

public final class WebViewApiBinder {
    public static void setDadaApiV1(FragmentCustomWebView webView, TaskOperationApi api) {
        webView.dadaApiV1 = api;
    }

    public static void setDadaApiV2(FragmentCustomWebView webView, OrderDataSource api) {
        webView.dadaApiV2 = api;
    }
}
