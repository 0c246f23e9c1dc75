/*
 * Rewrites H5 URLs whose path starts with "/app" and whose host passes the gray-code check. The
 * target path is looked up in a mapping table keyed by the route in the URL fragment. One instance
 * then follows a single load: start must be called first to set the start time and clear the flags
 * that onPageFinished, onPageLoadError and onWebViewClose read. Those methods send convert,
 * success, error and timeout events, and each is sent only while the hostWhitelistEnabled remote
 * switch is on. mapUrl returns its input unchanged whenever any step gives no result.
 */
package app.webview.h5mapping;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.base.webview.mapping.H5UrlMappingTableManager;
import com.pelbeza.commons.tools.DevUtil;

import java.util.List;

import web.urls.WebUrls;
import app.config.RemoteConfigKeys;
import app.util3.EventParams;

/**
 * H5 URL 映射管理器
 * 处理单个 WebView 实例的 URL 映射和页面加载事件上报
 */
public class H5UrlMappingManager {
    private static final String TAG = "H5UrlMappingManager";
    /**
     * In milliseconds: a close at or under 3000 ms after start sends no timeout event.
     */
    private static final long MIN_STAY_TIME = 3000; // 最小停留时间阈值

    public String originalUrl;
    public String mappedUrl;
    /**
     * True only when both URLs are non-empty and differ.
     */
    public boolean isMapped;
    /**
     * Set by the first onPageFinished that is not on the preload page, so convert is sent at most
     * once per start.
     */
    public boolean pageConverted;
    /**
     * Epoch milliseconds from start. Every stayTime is measured from this value.
     */
    public long startTime;
    /**
     * Reset by start. Together with errorReported, it blocks the timeout event on close.
     */
    public boolean successReported;
    public boolean errorReported;

    /**
     * 启动 URL 映射流程
     * 
     * @param url 原始 URL
     * @param mappedUrl 映射后的 URL
     */
    public void start(String url, String mappedUrl) {
        // All state is reset here, so one instance can follow a new load each time start is
        // called.
        this.startTime = System.currentTimeMillis();
        this.successReported = false;
        this.errorReported = false;
        this.pageConverted = false;
        this.originalUrl = url;
        this.mappedUrl = mappedUrl;
        this.isMapped = !TextUtils.isEmpty(url) 
                && !TextUtils.isEmpty(mappedUrl)
                && !TextUtils.equals(url, mappedUrl);
    }

    /**
     * 页面加载完成
     * 
     * @param view WebView 实例
     * @param mappingEnabled 为 true 时上报 success 事件
     */
    public void onPageFinished(WebView view, boolean mappingEnabled) {
        // Uses mappedUrl when the view is null or reports no URL.
        String finalUrl = resolveCurrentUrl(view);

        // Finishing on the preload page does not count as loading the mapped page, so nothing is
        // reported.
        if (isCurrentPage(finalUrl)) {
            return;
        }

        long stayTime = System.currentTimeMillis() - startTime;
        if (!pageConverted) {
            pageConverted = true;
            logMappingEvent("convert", originalUrl, mappedUrl, finalUrl, 0, "", stayTime);
            DevUtil.d(TAG, "onPageFinished convert, before="
                    + originalUrl + ", after=" + mappedUrl + ", final=" + finalUrl);
        }

        // Success needs the caller's flag and is sent once per start, while convert is sent even
        // when mapping is disabled.
        if (mappingEnabled && !successReported) {
            successReported = true;
            logMappingEvent("success", originalUrl, mappedUrl, finalUrl, 0, "", stayTime);
            DevUtil.d(TAG, "onPageFinished success, finalUrl=" + finalUrl);
        }

    }

    /**
     * 页面加载失败
     * 
     * @param errorCode 错误码
     * @param description 错误描述
     * @param failingUrl 失败的 URL
     */
    public void onPageLoadError(int errorCode, String description, String failingUrl) {
        // Every call sends an error event. The flag only blocks the later timeout event.
        errorReported = true;
        long stayTime = System.currentTimeMillis() - startTime;
        logMappingEvent("error", originalUrl, mappedUrl, failingUrl, errorCode,
                description == null ? "" : description, stayTime);
        DevUtil.d(TAG, "onPageLoadError code=" + errorCode + ", url=" + failingUrl);
    }

    /**
     * WebView 关闭
     */
    public void onWebViewClose() {
        // A finished page without success does not block the timeout. With mappingEnabled false, a
        // page that finished and is closed 5000 ms after start still sends timeout with stayTime
        // 5000.
        if (successReported || errorReported) {
            return;
        }

        long stayTime = System.currentTimeMillis() - startTime;
        if (stayTime <= MIN_STAY_TIME) {
            return;
        }
        logMappingEvent("timeout", originalUrl, mappedUrl, "", 0, "timeout", stayTime);
        DevUtil.d(TAG, "onWebViewClose timeout, stayTime=" + stayTime);
    }

    /**
     * 记录映射事件
     * 
     * @param type 事件类型
     * @param beforeUrl 映射前 URL
     * @param afterUrl 映射后 URL
     * @param finalUrl 最终 URL
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param stayTime 停留时间
     */
    public final void logMappingEvent(String type, String beforeUrl, String afterUrl, 
                                  String finalUrl, int errorCode, String errorMsg, 
                                  long stayTime) {
        if(!RemoteConfigKeys.hostWhitelistEnabled.getCurrentValue()){
            return;
        }
        // mapSuccess is true whenever the two URLs differ, including when only one of them is
        // null. Null strings are sent as empty strings.
        AppLogSender.sendLogNew(1106910, EventParams.empty()
                .put("type", "URL_MAP_" + type)
                .put("beforeUrl", beforeUrl == null ? "" : beforeUrl)
                .put("afterUrl", afterUrl == null ? "" : afterUrl)
                .put("mapSuccess", !TextUtils.equals(beforeUrl, afterUrl))
                .put("finalUrl", finalUrl == null ? "" : finalUrl)
                .put("errorCode", errorCode)
                .put("errorMsg", errorMsg == null ? "" : errorMsg)
                .put("stayTime", stayTime)
                .getParams());
    }

    public final String resolveCurrentUrl(WebView view) {
        if (view == null) {
            return mappedUrl;
        }
        String url = view.getUrl();
        return TextUtils.isEmpty(url) ? mappedUrl : url;
    }

    /**
     * Compares the whole URL exactly with the preload URL. An empty url gives false.
     */
    public final boolean isCurrentPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String webViewUrl = WebUrls.getPreloadUrl();
        boolean isPreloadUrl = TextUtils.equals(url, webViewUrl);
        return isPreloadUrl;
    }

    /**
     * Resolves the target path first, then rebuilds the URL, and returns the input unchanged if
     * either step yields nothing.
     */
    public String mapUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String resolvedPath = resolveMappedPath(url);
        if (TextUtils.isEmpty(resolvedPath)) {
            return url;
        }
        String resolvedUrl = buildMappedUrl(url, resolvedPath);
        return TextUtils.isEmpty(resolvedUrl) ? url : resolvedUrl;
    }

    public final String buildMappedUrl(String originalUrl, String newBusinessPath) {
        if (TextUtils.isEmpty(originalUrl) || TextUtils.isEmpty(newBusinessPath)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(originalUrl);
            String encodedPath = uri.getEncodedPath();
            // The encoded path must be exactly "/app" or begin with "/app/", so "/apps/x" is
            // rejected.
            boolean encodedAppMatched = "/app".equals(encodedPath)
                    || (encodedPath != null && encodedPath.startsWith("/app/"));
            if (!encodedAppMatched) {
                return null;
            }
            // substring(4) removes "/app". With newBusinessPath "shop", "/app/order/list" becomes
            // "/shop/order/list" and "/app" becomes "/shop". Query and fragment are kept by
            // buildUpon.
            String mappedEncodedPath = "/" + newBusinessPath + encodedPath.substring(4);
            return uri.buildUpon()
                    .encodedPath(mappedEncodedPath)
                    .build()
                    .toString();
        } catch (Exception ex) {
            DevUtil.e(TAG, "buildMappedUrl error: " + ex.getMessage());
            return null;
        }
    }

    public final String resolveMappedPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            // The host is checked first. Then the first decoded path segment must be exactly
            // "app".
            if (!isMappableHost(uri.getHost())) {
                return null;
            }
            List<String> segments = uri.getPathSegments();
            if (segments.isEmpty() || !"app".equals(segments.get(0))) {
                return null;
            }
            String fragmentPath = mapFragmentPath(uri.getFragment());
            if (TextUtils.isEmpty(fragmentPath)) {
                return null;
            }
            // The table is refreshed, if needed, before each lookup.
            H5UrlMappingTableManager.refreshIfNeeded();
            return H5UrlMappingTableManager.resolvePath(fragmentPath);
        } catch (Exception ex) {
            // Failures are sent to the throwable monitor and treated as no mapping.
            AppLogSender.sendThrowableMonitor("H5UrlMappingManager_resolveMappedPathValue", ex);
            DevUtil.e(TAG, "resolveMappedPathValue error: " + ex.getMessage());
            return null;
        }
    }

    public final String mapFragmentPath(String fragment) {
        if (TextUtils.isEmpty(fragment)) {
            return null;
        }
        String trimmed = fragment.trim();
        // A query inside the fragment is removed before the path is normalized.
        int queryIndex = trimmed.indexOf('?');
        if (queryIndex >= 0) {
            trimmed = trimmed.substring(0, queryIndex);
        }
        if (trimmed.startsWith("/")) {
            return H5UrlMappingTableManager.normalizePath(trimmed);
        }
        // A leading "#/" or "#" loses one '#'. Any other text not starting with "/" gets "/" put
        // in front, so "order" becomes "/order".
        if (trimmed.startsWith("#/")) {
            return H5UrlMappingTableManager.normalizePath(trimmed.substring(1));
        }
        if (trimmed.startsWith("#")) {
            return H5UrlMappingTableManager.normalizePath(trimmed.substring(1));
        }
        return H5UrlMappingTableManager.normalizePath("/" + trimmed);
    }

    public final boolean isMappableHost(String host) {
        return H5UrlMappingTableManager.isGrayCode(host);
    }
}
