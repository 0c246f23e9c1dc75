package app.core.main.common.base.h5.preload;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DadaWebView;

/**
 * Web views for the pages that WebResourceInterceptor marks as pre-web-view URLs, created on a
 * MutableContextWrapper of the screen. Null when the system cannot create a WebView (then the
 * layout's own web view is used).
 */
public final class WebViewPool {

    public static final WebViewPool INSTANCE = new WebViewPool();

    private WebViewPool() {
    }

    public DadaWebView obtain(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return new DadaWebView(new MutableContextWrapper(context));
        } catch (RuntimeException e) {
            DevUtil.d("WebViewPool", "obtain failed: " + e.getMessage());
            return null;
        }
    }
}
