package com.velvafen.mobile.android.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelbeza.commons.tools.ToastUtil;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.base.ImdadaWebActivity;
import com.velvafen.mobile.library.http.HttpInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * The older web screens' link handling: phone, WeChat and Alipay links leave for their apps, app
 * links ("dadaknight", "app") go through the router, "_target=_blank" links open a new screen of
 * the same kind and tapped http links load with the app's headers. A page resource is served by
 * the screen itself when its extension has a known mime type.
 */
public class UrlUtils {
    private static final UrlUtils INSTANCE = new UrlUtils();

    public static UrlUtils getInstance() {
        return INSTANCE;
    }

    /** The extension of the url's file, or "" when it has none. */
    public static String getOfflinePackName(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    public String getMimeType(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /** True when the link is handled here, false when the web view loads it itself. */
    public boolean overrideUrlLoading(ImdadaWebActivity activity, String url, Map<String, String> requestHeaders) {
        if (url.startsWith("tel:") && url.length() > 4) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        if (url.startsWith("weixin://") || url.startsWith("alipay")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.show(activity.getString(url.startsWith("weixin://") ? R.string.no_wechat : R.string.no_alipay));
            }
            return true;
        }
        if (url.startsWith("dadaknight") || url.startsWith("app")) {
            ARouter.getInstance().build(Uri.parse(url.replace("_target=_blank", ""))).navigation();
            return true;
        }
        if (url.contains("?_target=_blank") || url.contains("&_target=_blank")) {
            activity.startActivity(ImdadaWebActivity.buildIntent(activity, activity.getClass(),
                    url.replace("&_target=_blank", "").replace("?_target=_blank", ""), true));
            return true;
        }
        WebView webView = activity.webView;
        WebView.HitTestResult hit = webView == null ? null : webView.getHitTestResult();
        if (url.startsWith("http") && hit != null && hit.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
            Map<String, String> headers = new HashMap<>();
            if (requestHeaders != null) {
                headers.putAll(requestHeaders);
            }
            headers.putAll(HttpInterceptor.buildHeaders());
            webView.loadUrl(url, headers);
            return true;
        }
        return false;
    }
}
