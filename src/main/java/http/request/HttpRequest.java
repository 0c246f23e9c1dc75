/*
 * Carries one API call from parameter assembly through the HTTP exchange to callback delivery.
 * run() or executeAndNotify() call execute2(), which sends through doRequest(); doRequest() builds
 * the URL and the signed parameter map and stores the response headers and body on this object.
 * Parameters flow from buildBaseParams into either buildPlainParams or the encrypted branch of
 * buildSignedParams, chosen by the encrypted flag that setCipherState sets. Within one execute2
 * call there can be up to three sends: the first, one resend after a server time correction, and
 * one unencrypted resend after a decryption-error reply, so setters such as setCipherState and
 * setFunctionId must run before executing.
 */
package http.request;

import android.os.Build;
import android.text.TextUtils;

import com.weltetia.sdk.baseinfo.BaseInfo;

import http.cipher.CipherState;
import http.cipher.RequestCipher;
import http.toolkit.HttpToolkit;
import http.toolkit.ToolkitConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import k.o.b.a.util.Base64Tables;
import k.o.b.a.util.HmacSigner;
import k.o.b.a.util.QueryUtil;
import k.o.b.a.util.StringFallbacks;
import k.o.b.a.util.TimeOffsetStore;

import k.o.b.log.LightLogger;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest implements Runnable {

    public ToolkitConfig config;
    public LightLogger logger;

    public String appId;
    public String signKey;
    public String sdkVersion;
    public String client;
    /**
     * Base endpoint; buildUrl appends the query or functionId to a copy, leaving this value
     * unchanged across resends.
     */
    public String url;
    public String functionId;
    public String body;
    public HashMap<String, String> customParams;
    public String httpMethod = "POST";
    public String charset = "utf-8";
    public HashMap<String, String> headers;
    /**
     * Filled by doRequest with one entry per header name, multiple values joined by ';';
     * applyServerTimeFix reads it after each send.
     */
    public HashMap<String, String> responseHeaders;
    public String builtUrl;
    public String responseBody;
    public HttpCallback callback;
    public CipherState cipherState;
    /**
     * Decides which parameter branch buildSignedParams takes; set by setCipherState and turned off
     * by execute2 before the unencrypted resend.
     */
    public boolean encrypted;
    /**
     * Limits the server-time resend to one per request object.
     */
    public boolean retriedWithTimeFix;

    public HttpRequest(ToolkitConfig config, LightLogger logger) {

        this.config = config;
        this.logger = logger;

        headers = new HashMap<>();
        responseHeaders = new HashMap<>();
        responseHeaders.put("Accept-Encoding", "gzip");
    }


    /**
     * 构建真正用于请求的URL
     */
    public String buildUrl() {
        builtUrl = new String(url.toCharArray());

        // For GET the signed parameters become the query string after a '?' that is added only if
        // missing; for any other method only functionId is appended, e.g. functionId f gives
        // url?functionId=f, and the parameters travel in the form body.
        if (httpMethod.equalsIgnoreCase("GET")) {
            // 如果是GET请求
            if (!builtUrl.endsWith("?")) {
                builtUrl += "?";
            }
            // 将参数添加到URL中
            builtUrl += QueryUtil.toQueryString(buildSignedParams());
            String msg = String.format("GET[%s] ---> %s",
                    functionId, builtUrl);
            logger.info(msg);
        } else {
            // 其他情况按POST请求处理
            builtUrl += "?functionId=" + functionId;
        }
        return builtUrl;
    }

    /**
     * Returns true only when the reply carries the stale sign message together with the server's
     * millisecond clock, after storing the offset from the local clock for later timestamps.
     */
    public final boolean applyServerTimeFix() {
        String message = null;
        String millis = null;
        // Header names are compared ignoring case so any capitalisation in the collected map
        // matches.
        for(Map.Entry<String, String> entry : responseHeaders.entrySet()) {
            if ("X-API-Sign-Message".equalsIgnoreCase(entry.getKey())) {
                message = entry.getValue();
                logger.debug("header - X-API-Sign-Message : " + message);
            } else if ("X-API-Sign-Millis".equalsIgnoreCase(entry.getKey())) {
                millis = entry.getValue();
                logger.debug("header - X-API-Sign-Millis : " + millis);
            }
        }
        if ("stale".equals(message) && millis != null) {
            // The offset is server time minus local time: server 1000500 against local 1000000
            // stores 500, and buildBaseParams then adds 500 to each t; a non-numeric value throws
            // NumberFormatException, which leaves execute2 and reaches onError through
            // executeAndNotify.
            long diff = Long.parseLong(millis) - System.currentTimeMillis();
            logger.debug("timeFix: " + diff);
            TimeOffsetStore.Holder.INSTANCE.setTimeOffset(diff);
            return true;
        }
        return false;
    }

    /**
     * 同步执行请求，执行结果是一个String对象
     *
     */
    public void executeAndNotify() {
        // Every exception, including runtime ones from parameter building, is turned into onError;
        // with no callback the outcome is dropped after logging.
        try {
            String result = execute2();
            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            if (logger.isLoggable()) {
                // 捕获到异常后，记录到日志
                String errmsg = String.format(
                        "<--- %s occur during visit url [%s], msg：%s",
                        e.getClass().getSimpleName(), getUrl(), e.getMessage());
                if (e instanceof IOException) {
                    // 对于网络层面的异常，不记录堆栈信息
                    logger.error(errmsg);
                } else {
                    logger.errorWithThrowable(errmsg, e);
                }
            }
            if (callback != null) {
                // onError receives the exception's message, which can be null.
                callback.onError(e, e.getMessage());
            }
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each call rebuilds the URL and signature, so a resend after a time fix or after encryption
     * is turned off carries the new timestamp and the plain parameters.
     */
    public final String doRequest() throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("the request url is empty");
        }

        builtUrl = buildUrl();

        // For GET this map only feeds the log line below, since the URL already carries its own
        // signed copy.
        Map<String, String> params = buildSignedParams();

        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Null or empty values are left out of the form body.
            if (!TextUtils.isEmpty(value)) {
                formBodyBuilder.add(key, value);
            }
        }

        FormBody formBody = formBodyBuilder.build();

        Request request = httpMethod.equalsIgnoreCase("GET")
                ? new Request.Builder().url(builtUrl).get().build()
                : new Request.Builder()
                .url(builtUrl)
                .post(formBody)
                .build();

        if (logger.isLoggable()) {
            String queryString = QueryUtil.toQueryString(params);
            String msg = String.format("POST[%s] ---> %s > %s",
                    functionId, builtUrl, queryString);
            logger.info(msg);
        }

        // Uses the shared OkHttpClient and runs synchronously on the calling thread;
        // try-with-resources closes the response after its body has been read into a string.
        try (Response response = HttpToolkit.getClient().newCall(request).execute()) {
            // Headers from a previous send are cleared first so a resend's time-fix check sees
            // only the latest reply.
            responseHeaders.clear();
            for (Map.Entry<String, List<String>> entry : response.headers().toMultimap().entrySet()) {
                responseHeaders.put(entry.getKey(), TextUtils.join(";", entry.getValue()));
            }
            // Reset so a reply without a body yields null instead of the previous send's text.
            responseBody = null;
            ResponseBody body = response.body();
            if (body != null) {
                responseBody = body.string();
            }
        }
        return responseBody;
    }

    /**
     * Performs the send plus up to two conditional resends and returns the body of the last one,
     * which may be null.
     */
    public String execute2() throws IOException {

        try {
            // 发送请求
            doRequest();

            if (logger.isLoggable()) {
                // 记录返回日志
                logger.info(String.format("%s[%s] <--- %s", httpMethod, functionId,
                        responseBody));
            }

            // Only one time-fix resend per request object; its reply replaces the first, and the
            // encryption check below then inspects the resent reply.
            if (!retriedWithTimeFix) {
                if (applyServerTimeFix()) {
                    retriedWithTimeFix = true;
                    logger.info("retry [" + functionId + "] with time fix");
                    doRequest();
                }
            }

            // Reply parsing only runs for encrypted sends; a reply that is not JSON keeps code 0
            // and is returned unchanged.
            if (encrypted) {
                String message = "";
                int code = 0;
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    code = jsonObject.optInt("code", 0);
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    // 非JSON响应不视为解密错误
                }
                // 当结果是加密响应，并且此时响应数据的错误码是解密错误时
                if (code == 403 && !TextUtils.isEmpty(message) && message.contains("\u89e3\u5bc6")) {
                    // The failure condition is code 403 plus the marker text in message. The
                    // counter is shared, so with the default limit of 3 the third such reply makes
                    // setCipherState leave encryption off for later requests from the same client;
                    // this request itself resends unencrypted only while RequestConfig.encrypt is
                    // true.
                    cipherState.retryCount++;
                    // 并且如果RequestConfig中的encrypt为true时，则本次请求会被重试
                    if (cipherState.requestConfig.isEncrypt()) {
                        // 关闭加密传输
                        encrypted = false;
                        logger.info("retry [" + functionId + "] with no encrypt");
                        // The resend uses plain parameters because encrypted is now false, and its
                        // body replaces the one returned.
                        doRequest();

                        if (logger.isLoggable()) {
                            // 记录返回日志
                            logger.info(String.format("%s[%s] <--- %s", httpMethod, functionId,
                                    responseBody));
                        }
                    }
                }
            }
            return responseBody;
        } catch (IOException e) {
            if (logger.isLoggable()) {
                // 捕获到异常后，记录到日志
                String errmsg = String.format(
                        "<--- %s occur during visit url [%s], msg：%s",
                        e.getClass().getSimpleName(), getUrl(), e.getMessage());
                logger.error(errmsg);
            }
            // Rethrown after logging so executeAndNotify or the direct caller still sees the
            // failure.
            throw e;
        }
    }


    /**
     * Encrypted branch: values whose names are in the configured encrypted keys are
     * gzip-compressed and Base64-encoded, the rest copied unchanged, then sdkVersion is
     * overwritten with the protocol version and the whole map signed with signKey.
     */
    public final Map<String, String> buildSignedParams() {
        if (encrypted) {
            RequestCipher cipher = cipherState.cipher;
            Map<String, String> params = buildBaseParams();
            String signKey = this.signKey;
            // LinkedHashMap keeps the base map's order; the later sdkVersion put updates the
            // existing entry in place instead of moving it.
            Map<String, String> encryptedParams = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Names in the default set that buildBaseParams never adds, such as aid, are
                // encoded only when customParams supply them.
                if (cipher.requestConfig.getEncryptedKeys().contains(entry.getKey())) {
                    String value = entry.getValue();
                    // A null value is logged and encoded as an empty string so the field is still
                    // present.
                    if (value == null) {
                        cipher.requestConfig.getLogger().error("field " + entry.getKey() + " is null");
                        value = "";
                    }
                    String key = entry.getKey();
                    // getBytes() uses the platform default charset.
                    byte[] bytes = value.getBytes();
                    // 先GZIP压缩，再做Base64编码
                    byte[] compressed = null;
                    try {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                        gzipStream.write(bytes);
                        // finish() and close() flush the deflater and write the gzip trailer
                        // before toByteArray reads the result.
                        gzipStream.finish();
                        gzipStream.close();
                        compressed = outputStream.toByteArray();
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    StringBuilder encoded = new StringBuilder();
                    // Each 3-byte group becomes four 6-bit indices. Within a group, carry holds
                    // the previous byte's leftover low bits already shifted into place (2 bits
                    // moved up by 4, then 4 bits moved up by 2, then all 6); a missing byte emits
                    // the pending carry and sets carry to 64, which prints as '='. Example: a
                    // final lone byte 0xFF yields indices 63 and 48 followed by two '=', and two
                    // leftover bytes end with one '='.
                    for (int offset = 0; offset <= compressed.length - 1; offset += 3) {
                        byte[] sextets = new byte[4];
                        byte carry = 0;
                        for (int j = 0; j <= 2; j++) {
                            int index = offset + j;
                            if (index <= compressed.length - 1) {
                                // Masking with 0xff first makes negative bytes shift as unsigned;
                                // shifting right by 2, 4 or 6 keeps the byte's top 6, 4 or 2 bits.
                                sextets[j] = (byte) (carry | ((compressed[index] & 0xff) >>> (j * 2 + 2)));
                                // Shifting left by 6, 4 or 2, masking to 8 bits and shifting right
                                // by 2 aligns the byte's remaining low bits as the high bits of
                                // the next sextet, or as the whole fourth sextet after the third
                                // byte.
                                carry = (byte) ((((compressed[index] & 0xff) << ((2 - j) * 2 + 2)) & 0xff) >>> 2);
                            } else {
                                sextets[j] = carry;
                                carry = 64;
                            }
                        }
                        sextets[3] = carry;
                        for (int j = 0; j <= 3; j++) {
                            byte sextet = sextets[j];
                            // Values 0 to 63 index the alphabet; only the padding marker 64
                            // reaches the '=' branch.
                            if (sextet <= 63) {
                                encoded.append(Base64Tables.ALPHABET[sextet]);
                            } else {
                                encoded.append('=');
                            }
                        }
                    }
                    encryptedParams.put(key, encoded.toString());
                    continue;
                }
                encryptedParams.put(entry.getKey(), entry.getValue());
            }
            encryptedParams.put("sdkVersion", cipher.requestConfig.getProtocolVersion());
            // The signature covers the encoded values and the protocol version, so encoding has to
            // finish before signing.
            encryptedParams.put("sign", HmacSigner.signParams(encryptedParams, signKey));
            return encryptedParams;
        } else {
            return buildPlainParams();
        }
    }

    /**
     * 不对参数做任何加密的情况下，构建参数
     */
    public final Map<String, String> buildPlainParams() {
        Map<String, String> params = buildBaseParams();
        // The sign is computed over the map before the sign entry itself is added.
        params.put("sign", HmacSigner.signParams(params, signKey));
        return params;
    }

    /**
     * 构建最基础的请求参数表
     */
    public final Map<String, String> buildBaseParams() {
        // Insertion order is kept, so the form body lists fields in the order they are put here.
        Map<String, String> params = new LinkedHashMap<>();
        try {
            // Configured client version and build take precedence; an empty value falls back to
            // the app's own version name and code from BaseInfo.
            String clientVersion = !TextUtils.isEmpty(config.getClientVersion()) ? config.getClientVersion() : BaseInfo.getAppVersionName();
            String build = !TextUtils.isEmpty(config.getBuild()) ? config.getBuild() : BaseInfo.getAppVersionCode() + "";

            params.put("appid", appId);// appId
            params.put("functionId", functionId);// 接口ID
            params.put("client", client);
            params.put("clientVersion", clientVersion);
            params.put("build", build);
            // getUuid calls the supplier on every parameter build, or gives defaultUuid without
            // one.
            params.put("uuid", StringFallbacks.firstNonEmpty(config.getUuid(), "empty"));
            params.put("osVersion", StringFallbacks.firstNonEmpty(Build.VERSION.RELEASE, "empty"));
            params.put("screen", StringFallbacks.firstNonEmpty(BaseInfo.getDisplayMetrics(), "empty"));
            params.put("networkType", StringFallbacks.firstNonEmpty(BaseInfo.getNetworkType(), "UNKNOWN"));
            params.put("partner", StringFallbacks.firstNonEmpty(config.getPartner(), "empty"));
            params.put("d_brand", StringFallbacks.firstNonEmpty(BaseInfo.getDeviceBrand(), "empty"));
            params.put("d_model", StringFallbacks.firstNonEmpty(BaseInfo.getDeviceModel(), "empty"));
            params.put("sdkVersion", StringFallbacks.firstNonEmpty(sdkVersion, "empty"));
            // The timestamp is local milliseconds plus the offset applyServerTimeFix stored.
            params.put("t", String.valueOf(System.currentTimeMillis() + TimeOffsetStore.Holder.INSTANCE.timeOffset));

            // A null body is left out entirely rather than sent empty.
            if (body != null) {
                params.put("body", body);
            }

        } catch (Exception e) {
            // A failure here stops the request rather than signing and sending a partial map.
            logger.errorWithThrowable("exception occur when building form body.", e);
            throw new IllegalStateException("exception occur when building form body.", e);
        }

        // Custom parameters are merged last and outside the try, so a custom key replaces a base
        // field of the same name, including t or uuid.
        if (customParams != null) {
            logger.debug("customParams count: " + customParams.size());
            params.putAll(customParams);
        }
        return params;
    }


    public HttpRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }


    public HttpRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public HttpRequest setCustomParams(HashMap<String, String> params) {
        this.customParams = params;
        return this;
    }


    /**
     * Must run before execution, since it fixes encrypted for every send of this object unless
     * execute2 turns it off.
     */
    public HttpRequest setCipherState(CipherState cipherState) {
        this.cipherState = cipherState;
        // Encryption is enabled only while encryption is configured and fewer decryption retries than allowed
        // have happened; with defaults the limit is 3.
        encrypted = cipherState.requestConfig.isEncrypt() && cipherState.retryCount < cipherState.requestConfig.getRetryCount();
        return this;
    }

    public HttpRequest setFunctionId(String functionId) {
        this.functionId = functionId;
        return this;
    }

    public HttpRequest setClient(String client) {
        this.client = client;
        return this;
    }

    public HttpRequest setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public HttpRequest setSignKey(String signKey) {
        this.signKey = signKey;
        return this;
    }

    public HttpRequest withUrl(String apiUrl) {
        setUrl(apiUrl);
        return this;
    }

    /**
     * Lets the request be handed to a thread or executor; the whole exchange and the callback then
     * happen on that thread.
     */
    @Override
    public void run() {
        executeAndNotify();
    }
}
