/*
 * Adapts a FragmentCustomWebView to a Kotlin two-argument callback for Bluetooth connection
 * changes. invoke casts its arguments to BleConnectState and Boolean, forwards them, and returns
 * null. Arguments of other types fail with ClassCastException.
 */
package app.h5.preload;

import com.velvafen.mobile.delivery.bluetooth.BleConnectState;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;

import kotlin.jvm.functions.Function2;

public final class WebViewBleListener implements Function2 {

    public final FragmentCustomWebView webView;

    public WebViewBleListener(FragmentCustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public final Object invoke(Object state, Object success) {
        webView.onBlueConnectStateChanged((BleConnectState) state, (Boolean) success);
        return null;
    }
}
