/*
 * Static helpers for deciding how a WebView request should be served. A request whose host exactly
 * matches the replace list and whose URL ends with a static file suffix is answered from a local
 * file found by FileLoader. Two further URL lists, filled from remote config, are matched by
 * substring. The load methods must run before those checks, or the lists stay at their defaults. A
 * timing helper reports how long a page took to load.
 */
package app.h5.preload;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import java.io.File;
import java.io.FileInputStream;

import app.common.permission.FileLoader;
import app.common.permission.WebCacheHelper;
import app.util3.EventParams;
import app.util3.RemoteConfig;

import kotlin.Pair;

public class WebResourceInterceptor {

    /**
     * Defaults, used until loadReplaceSourceUrls finds a non-empty config value.
     */
    public static String[] replaceSourceHosts = new String[]{"fe.webapp.example", "cdn.webapp.example"};
    /**
     * Null until loadLocalResUrls finds a value; isLocalResUrl returns false while it is null.
     */
    public static String[] localResUrls;
    /**
     * Null until loadPreWebViewUrls finds a value; isPreWebViewUrl returns false while it is null.
     */
    public static String[] preWebViewUrls;

    /**
     * Replaces the whole list with the comma-split config value, and an empty value keeps the
     * current list. Parts are not trimmed, so in "a.example, b.example" the second entry carries a
     * leading space and can never equal a host.
     */
    public static void loadReplaceSourceUrls(){
        String testUrl = RemoteConfig.getString("a_web_view_replace_local_source_url");
        if(!TextUtils.isEmpty(testUrl)){
            replaceSourceHosts = testUrl.split(",");
        }
    }

    public static void loadLocalResUrls(){
        String localSrcUrl = RemoteConfig.getString("a_cache_use_local_res_url");
        if(!TextUtils.isEmpty(localSrcUrl)){
            localResUrls = localSrcUrl.split(",");
        }
    }

    public static void loadPreWebViewUrls(){
        String preWebViewUrl = RemoteConfig.getString("a_cache_use_pre_webview_url");
        if(!TextUtils.isEmpty(preWebViewUrl)){
            preWebViewUrls = preWebViewUrl.split(",");
        }
    }

    /**
     * Returns null unless the host is in the replace list, the URL has a static suffix and
     * FileLoader returns an existing file. Any exception is printed and also gives null, so a
     * caller gets either a full local response or none.
     */
    public static WebResourceResponse buildLocalResponse(WebResourceRequest request) {
        try {
            String url = request.getUrl().toString();
            WebResourceResponse response = null;
            String mimeType = WebCacheHelper.getMimeType(url);
            String host = request.getUrl().getHost();
            if(isReplaceHost(host)){
                boolean isStaticResource = isStaticResource(url);
                if(!isStaticResource){
                    return null;
                }
                File file = FileLoader.getFile(url);
                if (file == null) {
                    return null;
                }
                String path = file.getAbsolutePath();
                // The opened FileInputStream becomes the response body, served with status 200 and
                // the CORS headers from WebCacheHelper.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    response = new WebResourceResponse(mimeType,
                            "",
                            200,
                            "ok", WebCacheHelper.corsHeaders(), new FileInputStream(path));
                }
            }
            return response;
        }catch (Exception e){
            e.printStackTrace();
        }
      return null;
    }

    /**
     * The suffix check is case-sensitive and runs on the whole URL, query included. So "a.js?v=2"
     * and "logo.PNG" do not match, and only the font suffix comes in both cases (".ttf" and
     * ".TTF").
     */
    public static boolean isStaticResource(String url){
       return !TextUtils.isEmpty(url) && (
               url.endsWith(".png") ||
               url.endsWith(".jpg") ||
               url.endsWith(".css") ||
               url.endsWith(".js")  ||
               url.endsWith(".otf") ||
               url.endsWith(".ttc") ||
               url.endsWith(".TTF") ||
               url.endsWith(".ttf"));
    }

    /**
     * The first value says whether the host is in the replace list, the second whether the URL has
     * a static suffix. A null request or URL, or any exception, gives (false, false).
     */
    public  static Pair<Boolean, Boolean> checkRequestResource(WebResourceRequest request){
        try {
            if(request != null && request.getUrl() != null){
                String url = request.getUrl().toString();
                String host = request.getUrl().getHost();
                return new Pair<>(isReplaceHost(host), isStaticResource(url));
            }
        }catch (Exception e){
            return new Pair<>(false, false);
        }
        return new Pair<>(false, false);
    }

    public static boolean isReplaceHost(String host){
        if(TextUtils.isEmpty(host)){
            return false;
        }
        for (String domain : replaceSourceHosts){
            if(host.equals(domain)){
                return true;
            }
        }
      return false;
    }

    /**
     * True when any non-empty entry occurs anywhere in url. Empty entries, as from "a,,b", are
     * skipped, so they cannot match every URL.
     */
    public static boolean isPreWebViewUrl(String url) {
        boolean isPreWebViewUrl = false;

        if (preWebViewUrls != null && !TextUtils.isEmpty(url)) {
            String[] urls = preWebViewUrls;
            int count = urls.length;

            for(int index = 0; index < count; ++index) {
                String preUrl = urls[index];
                if (!TextUtils.isEmpty(preUrl) && url.contains(preUrl)) {
                    isPreWebViewUrl = true;
                    break;
                }
            }
        }

        return isPreWebViewUrl;
    }

    /**
     * Applies the same substring rule as isPreWebViewUrl, against localResUrls.
     */
    public static boolean isLocalResUrl(String url) {
        boolean isContains = false;
        if (localResUrls != null && !TextUtils.isEmpty(url)) {
            String[] urls = localResUrls;
            int count = urls.length;

            for(int index = 0; index < count; ++index) {
                String interceptorUrl = urls[index];
                if (!TextUtils.isEmpty(interceptorUrl) && url.contains(interceptorUrl)) {
                    isContains = true;
                    break;
                }
            }
        }
        return isContains;
    }

    /**
     * Sends event 1106184 with the action time attached, with isFirstPage as "1" or "0".
     */
    public static void reportPageLoad(long time, String url,boolean isFirstPage) {
        AppLogSender.sendLogNew(1106184, EventParams.withActionTime()
                .put("time", time)
                .put("loadUrl", url)
                .put("isFirstPage", isFirstPage?"1":"0")
                .getParams());
    }
    /**
     * time is a start timestamp in milliseconds, and the elapsed time is reported: a start of 1000
     * read at 1750 sends 750. An empty url sends nothing.
     */
    public static void reportPageLoadIfValid(long time, String url,boolean isFirstPage) {
        if(!TextUtils.isEmpty(url)){
            reportPageLoad(System.currentTimeMillis()-time,url,isFirstPage);

        }
     }

}
