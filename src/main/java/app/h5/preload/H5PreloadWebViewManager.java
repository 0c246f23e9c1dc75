package app.h5.preload;

import android.content.Context;

import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DadaWebView;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Web views kept loaded ahead of time, by URL, for the H5 pages ("a_h5_preload_webview_open").
 * A screen takes the one for its URL, if any, instead of creating its own; the views it took are
 * remembered until they are destroyed. Nothing is kept while no page was preloaded.
 */
public final class H5PreloadWebViewManager {

    public static final H5PreloadWebViewManager INSTANCE = new H5PreloadWebViewManager();

    private final Map<String, DadaWebView> preloaded = Collections.synchronizedMap(new java.util.HashMap<>());
    private final Set<DadaWebView> reused = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private H5PreloadWebViewManager() {
    }

    /** The web view preloaded for url (then no longer kept here), or null. */
    public DadaWebView takePreloadedWebView(Context context, String url) {
        if (url == null) {
            return null;
        }
        DadaWebView webView = preloaded.remove(url);
        if (webView != null) {
            if (webView.getContext() instanceof android.content.MutableContextWrapper && context != null) {
                ((android.content.MutableContextWrapper) webView.getContext()).setBaseContext(context);
            }
            reused.add(webView);
        }
        return webView;
    }

    /** Keeps a web view loaded for url (H5Preloader), for the screen that opens url next. */
    public void putPreloadedWebView(String url, DadaWebView webView) {
        preloaded.put(url, webView);
    }

    public boolean isReusedWebView(DadaWebView webView) {
        return webView != null && reused.contains(webView);
    }

    public void onWebViewDestroyed(DadaWebView webView) {
        if (webView != null) {
            reused.remove(webView);
            preloaded.values().remove(webView);
        }
    }

    public void reportReuseSuccess(String url) {
        DevUtil.d("H5PreloadWebViewManager", "reuse success " + url);
    }
}
