/*
 * A WebView that applies fixed settings at construction and routes URL loads through a header
 * filter and an optional TLS pre-check. The two-argument loadUrl sets a pin-hash cookie, passes
 * extra headers only to hosts whose names end in a configured suffix, and for hosts that
 * SSLSecurityUtils lists, first runs a TLS handshake on a background executor with its socket
 * factory. The outcome returns through messageHandler: success reloads through loadUrlSafe, which
 * calls WebView's own loadUrl and so skips the check, while failure shows a warning toast. destroy
 * nulls the handler, so results that arrive later are dropped.
 */
package com.pelbeza.commons.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelbeza.commons.tools.DevUtil;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.executor.TaskExecutor;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import com.pelbeza.commons.tools.SSLSecurityUtils;
import cookie.pinhash.PinHashCookieHelper;

public class DadaWebView extends WebView {

    /**
     * Created with the no-argument Handler constructor, so messages run on the Looper of the
     * thread that built the view.
     */
    public Handler messageHandler;

    public DadaWebView(Context context) {
        super(context);
        initSettings();
    }

    public DadaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public DadaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    public final void initSettings() {
        messageHandler = new WebViewMessageHandler(this);
        getSettings().setJavaScriptEnabled(true);
        // File access is turned off outside debug builds only.
        if (!DevUtil.isDebug()) {
            getSettings().setAllowFileAccess(false);
        }

        getSettings().setDomStorageEnabled(true);
        getSettings().setGeolocationEnabled(true);

        // A remote value of 1 selects the default cache mode; anything else, including the default
        // 0, uses the app cache in the app's cache directory with a 10 MB limit (1024 * 1024 * 10
        // = 10,485,760 bytes).
        if (RemoteConfig.getInt("is_open_webview_cache", 0) == 1) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getSettings().setAppCacheEnabled(true);
            getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
            getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
        }

        // Removes these named objects from the page's JavaScript scope.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSettings().setLoadsImagesAutomatically(true);
            // Remote debugging of page content follows the debug flag, on KitKat and later only.
            WebView.setWebContentsDebuggingEnabled(DevUtil.isDebug());
        } else {
            getSettings().setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String ua = getSettings().getUserAgentString();
        // Appends a marker to the stock user agent rather than replacing it.
        getSettings().setUserAgentString(ua + " app_embed");

        // The listener consumes every long press, and long clicks are switched off as well.
        setOnLongClickListener(v -> true);
        setLongClickable(false);
    }

    public void onReleased() {}

    /**
     * Called when a page has finished loading. This view draws no loading indicator of its own
     * (the hosting screen hides its progress bar itself), so there is nothing to dismiss.
     */
    public void dismissLoading() {}

    @Override
    public void destroy() {
        super.destroy();
        messageHandler = null;
    }

    /**
     * host and port are only used for the handshake probe; the page itself is loaded later from
     * the handler. Without a socket factory the page loads at once, unchecked.
     */
    public final void checkSslAndLoad(String host, int port, final String url, final Map<String, String> headers) {
        final SSLSocketFactory sslFactory = SSLSecurityUtils.getImdadaSSLSocketFactory(getContext());
        if (sslFactory != null) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SSLSocket socket = null;
                    try {
                        socket = (SSLSocket) sslFactory.createSocket();
                        socket.connect(new InetSocketAddress(host, port));
                        // On success the headers travel as a JSON string, since the Bundle carries
                        // only strings here; the handler parses them back into a map.
                        socket.addHandshakeCompletedListener(new HandshakeCompletedListener() {
                            @Override
                            public void handshakeCompleted(HandshakeCompletedEvent event) {
                                Message msg = new Message();
                                msg.what = 1;
                                Bundle b = new Bundle();
                                b.putString("url", url);
                                b.putString("headers", JsonUtil2.toJson(headers));
                                msg.setData(b);
                                // The handler is read again each time because destroy may have
                                // nulled it while the task ran.
                                if (getMessageHandler(DadaWebView.this) != null) {
                                    getMessageHandler(DadaWebView.this).sendMessage(msg);
                                }
                            }
                        });
                        socket.startHandshake();
                    } catch (SSLHandshakeException e) {
                        if (getMessageHandler(DadaWebView.this) != null) {
                            getMessageHandler(DadaWebView.this).sendEmptyMessage(0);
                        }
                    } catch (Throwable e) {
                        if (getMessageHandler(DadaWebView.this) != null) {
                            getMessageHandler(DadaWebView.this).sendEmptyMessage(0);
                        }
                    } finally {
                        // The probe socket is always closed; it is never reused for the page load.
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            });
        } else {
            super.loadUrl(url, headers);
        }
    }

    /**
     * Calls WebView's own loadUrl, so no cookie, header filter or TLS check is applied again,
     * which keeps a checked load from looping back into checkSslAndLoad. A null header map picks
     * the one-argument overload.
     */
    public final void loadUrlSafe(String url, Map<String, String> headers) {
        try {
            if (headers == null) {
                super.loadUrl(url);
            } else {
                super.loadUrl(url, headers);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any throwable from the load becomes a short error toast instead of propagating.
            DDToast.showShortToast("程序出错了");
        }
    }

    @Override
    public void loadUrl(String url) {
        if (url == null) return;
        // This overload sets the cookie but skips header filtering and the TLS check.
        PinHashCookieHelper.applyPinHashCookie(this.getContext(), url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        DevUtil.d("DadaWebView", "url[%s]header[%s]", url, additionalHttpHeaders);
        if (url == null) return;
        PinHashCookieHelper.applyPinHashCookie(this.getContext(), url);

        //check SSL
        List<?> list = SSLSecurityUtils.parseHostPort(url);
        // When no host and port can be parsed, the caller's headers pass through unfiltered.
        if (list != null && !list.isEmpty()) {

            String host = list.get(0).toString();
            Map<String, String> headers = null;
            // Example: with the default suffixes, host a.shop.example keeps the headers while
            // other.org loads with none. A remote array replaces these defaults, and an empty
            // array lets every host keep its headers.
            List<String> list1 = new ArrayList<>(Arrays.asList(".courier.example", ".shop.example"));
            List<String> list2 = JsonUtil2.parseArray(RemoteConfig.getString("a_dada_H5_header_inject"), String.class);
            if (list2 != null) {
                list1 = list2;
            }
            if (list1.isEmpty()) {
                headers = additionalHttpHeaders;
            }
            for (String s : list1) {
                if (host.endsWith(s)) {
                    headers = additionalHttpHeaders;
                }
            }
            if (SSLSecurityUtils.isInVerifyHostnames(list.get(0).toString())) {
                // The second parsed element is taken to be an Integer port.
                checkSslAndLoad(list.get(0).toString(), (Integer) list.get(1), url, headers);
            } else {
                super.loadUrl(url, headers);
            }

        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    public static class WebViewMessageHandler extends Handler {
        /**
         * Weak, so a queued message does not keep a discarded view reachable.
         */
        public final WeakReference<DadaWebView> viewRef;

        public WebViewMessageHandler(DadaWebView view) {
            super();
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DadaWebView view = viewRef.get();
            // Messages for a collected view or one without a context are dropped.
            if (view == null || view.getContext() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    DDToast.showWarningToast("检测到您的手机数据被监控，请关闭相关的应用再试");
                    break;
                case 1:
                    Map<String, String> headerMap = null;
                    String url = null;
                    String header = null;
                    if (msg.getData() != null) {
                        url = msg.getData().getString("url");
                        header = msg.getData().getString("headers");
                    }
                    // An absent header string leaves the map null, so loadUrlSafe uses the
                    // one-argument load.
                    if (!TextUtils.isEmpty(header)) {
                        headerMap = JsonUtil2.parseObject(header, HashMap.class);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        loadUrlSafely(view, url, headerMap);
                    }
                    break;
            }
        }
    }

    public static void loadUrlSafely(DadaWebView view, String url, Map<String, String> headers) {
        view.loadUrlSafe(url, headers);
    }

    public static Handler getMessageHandler(DadaWebView view) {
        return view.messageHandler;
    }
}
