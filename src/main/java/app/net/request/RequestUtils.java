/*
 * Prepares a NetworkRequest's final signed URL before it is sent. prepareRequest fills in host and
 * base URL, attaches the shared default headers plus common parameters, adds functionId, login
 * type, body, appid, extra parameters and a timestamp, then takes a snapshot of those parameters
 * for signing. buildUrl writes them into a query string for GET or, for POST, encrypts the body
 * parameter and builds the URL through UrlBuilder, and the signature over the snapshot is appended
 * last. The order matters: ef, ep and bef are added after the snapshot, and the body in the
 * snapshot is the plain one.
 */
package app.net.request;

import android.text.TextUtils;

import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorManager;

import app.net.client.ClientUtils;
import app.net.config.AppConfig;
import app.net.user.CookieStore;
import app.net.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 请求处理
 */
public class RequestUtils {
    public static final String logTag = "n";
    public static ConcurrentHashMap<String, String> defaultHeaders;

    /**
     * Returns the same lazily built map on every call; synchronized so two first callers cannot
     * create two maps.
     */
    public static synchronized ConcurrentHashMap getDefaultHeaders() {
        if (defaultHeaders == null) {
            defaultHeaders = new ConcurrentHashMap<>();
            defaultHeaders.put("Connection", "close");
            defaultHeaders.put("Accept-Encoding", "gzip,deflate");
            defaultHeaders.put("Charset", "utf-8");
        }
        return defaultHeaders;
    }

    public static void prepareRequest(NetworkRequest request) {

        // set host
        String host = ClientUtils.getConfig("host");
        // A host already on the request is kept; only a null host takes the configured one.
        if (request.getHost() == null) {
            request.setHost(host);
        }
        // make url
        if (TextUtils.isEmpty(request.getUrl())) {
            // Without a URL the request falls back to the /api path over https on its host.
            request.setUrl("https://" + request.getHost() + "/api");
        } else {
            try {
                // With an explicit URL, that URL's host replaces any host set earlier; a malformed
                // URL is only logged and leaves the host as it was.
                request.setHost(new URL(request.getUrl()).getHost());
            } catch (MalformedURLException e) {
                if (Logger2.enabled) {
                    Logger2.logError(logTag, "MalformedURLException:" + request.getUrl());
                }
            }
        }

        if (Logger2.enabled && request.getFunctionId() != null) {
            Logger2.logInfo(logTag, "id:" + request.getId() + "- functionId -->> " + request.getFunctionId());
        }

        if (Logger2.enabled && request.getUrl() != null) {
            Logger2.logInfo(logTag, "id:" + request.getId() + "- url -->> " + request.getUrl());
        }

        // set headers
        request.setHeaders(getDefaultHeaders());
        Map<String, String> allheaders = AppConfig.getInstance().getParamConfig().getCommonParams();
        if (allheaders != null) {
            request.getHeaders().putAll(allheaders);
        }

        // set params
        request.putParam("functionId", request.getFunctionId());

        // loginType is added only when a pin is stored, and defaults to "10" when the request sets
        // none.
        if (!TextUtils.isEmpty(CookieStore.getPin())) {
            request.putParam("loginType", TextUtils.isEmpty(request.getLoginType()) ? "10"
                    : request.getLoginType());
        }

        Map<String, String> encrytedParams = new HashMap<>();

        JSONObject body = request.getBody();
        String bodyValue = null;
        if (body != null) {
            bodyValue = body.toString();
        }
        // An empty body string adds no body parameter, while appid below depends only on the body
        // object being non-null.
        if (!TextUtils.isEmpty(bodyValue)) {
            request.putParam("body", bodyValue);
        }

        // 添加 appid 参数
        String appId = request.getAppId();
        // The request's own appid wins, with the configured appid as fallback.
        if (TextUtils.isEmpty(appId)) {
            appId = AppConfig.getInstance().getAppId();
        }
        if (body != null) {
            request.putParam("appid", appId);
        }
        Map<String, String> extraParams = AppConfig.getInstance().getParamConfig().getExtraParams();
        if (extraParams != null && !extraParams.isEmpty()) {
            for (String key : extraParams.keySet()) {

                // Extra parameters with an empty key or an empty value are dropped.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(extraParams.get(key))) {
                    request.putParam(key, extraParams.get(key));
                }

            }
        }
        // 添加时间戳
        long now = System.currentTimeMillis();
        // When isColorStaleRisk is true the timestamp is shifted by the offset NetworkFetcher
        // stored; e.g. now 1000000 and staleOffset 500 send t=1000500.
        request.putParam("t", String.valueOf((JDDortaNorManager.getInstance().isColorStaleRisk()) ? now + AppConfig.staleOffset : now));

        // Snapshot of the parameters to be signed, taken before ef and ep are added.
        encrytedParams.putAll(request.getParams());


        Map<String, String> nonEncryptedParamsMap = AppConfig.getInstance().getParamConfig().getEncryptParams();
        if (nonEncryptedParamsMap != null && !nonEncryptedParamsMap.isEmpty()) {
            // ep carries the FailureReporter output for the getEncryptParams map, while that map's
            // plain entries join only the signing snapshot.
            request.putParam("ef", "1");
            request.putParam("ep", BaseTaskCardPresenter.FailureReporter(nonEncryptedParamsMap));
            encrytedParams.putAll(nonEncryptedParamsMap);
        }

        buildUrl(request);
        String url = request.getUrl();

        String signKey = request.getSignKey();

        // The IndexPageDiskCache result over the snapshot, keyed by the request's sign key or the
        // default key when that is empty, is appended directly to the built URL.
        request.setUrl(url + jumpLinkListener.IndexPageDiskCache(encrytedParams, TextUtils.isEmpty(signKey) ? AppConfig.getInstance().getDefaultKey() : signKey));

        if (Logger2.enabled) {
            Logger2.logInfo(logTag, "id:" + request.getId() + "- url -->> " + request.getUrl());
        }
    }

    public static void buildUrl(NetworkRequest request) {
        String url;
        // A null parameter map leaves the URL untouched.
        if (request.isGetRequest()) {
            if (request.getParams() == null) {
                return;
            }
            StringBuffer getUrl = new StringBuffer();
            getUrl.append(request.getUrl());
            if (!request.getParams().isEmpty()) {
                getUrl.append("?");
                for (String key : request.getParams().keySet()) {
                    // Null or empty values are sent as the key followed by = and nothing else.
                    String value = "";
                    try {
                        if (!TextUtils.isEmpty(request.getParams().get(key))) {
                            value = URLEncoder.encode(request.getParams().get(key), "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The body value is still encoded above but never appended, so a GET query
                    // carries no body parameter.
                    if (!"body".equalsIgnoreCase(key)) {
                        // body 不拼接在 url 后面
                        getUrl.append(key).append("=").append(value).append("&");
                    }
                }
            }
            // Strips one trailing & or ?; e.g. params {a=1} give url?a=1& and then url?a=1, while
            // a map holding only body gives url? and then url.
            if (getUrl.charAt(getUrl.length() - 1) == '&' || getUrl.charAt(getUrl.length() - 1) == '?') {
                getUrl.deleteCharAt(getUrl.length() - 1);
            }
            url = getUrl.toString();
        }
        // 对 post 请求的 body 做加密处理
        else {
            if (request.isPostRequest()) {
                // For POST, a non-empty body is replaced by its FailureReporter output and flagged
                // with bef=1, after prepareRequest has already taken its signing snapshot.
                String value = request.getParams().get("body");
                if (!TextUtils.isEmpty(value)) {
                    Map<String, String> encrytedParams = new HashMap<>();
                    encrytedParams.put("body", value);
                    String encrypt = BaseTaskCardPresenter.FailureReporter(encrytedParams);
                    request.getParams().put("body", encrypt);
                    request.getParams().put("bef", "1");// 添加对body做了加密标识
                }
            }

            // Requests that are neither GET nor POST also land here, with their parameters passed
            // to UrlBuilder.build unchanged.
            url = UrlBuilder.build(request.getUrl(), request.getParams());
        }
        request.setUrl(url);
    }
}
