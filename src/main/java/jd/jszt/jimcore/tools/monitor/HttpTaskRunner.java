/*
 * Performs one HTTP GET or POST on whatever thread runs it, then hands the outcome to listeners.
 * The URL is mUrl plus a query, and the POST body is form-encoded. Both are rebuilt on each run
 * from parameters a subclass adds in the putUrlSubjoins and putBodies hooks. Request headers come
 * from a static map that all instances share, and each constructor writes three defaults into it.
 * A 200 body is read as text, parsed by JsonProxy into mEntityType and passed to onSuccess. The
 * listed 3xx codes store Location into mUrl and call onRedirect, other codes go to onResult,
 * timeouts go to onTimeout and other exceptions go to onException.
 */
package jd.jszt.jimcore.tools.monitor;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;

public class HttpTaskRunner implements Runnable {

    private static final String TAG = HttpTaskRunner.class.getSimpleName();
    // 设置请求为Post请求
    public static final String HTTP_POST = "POST";
    // 设置请求为Get请求
    public static final String HTTP_GET = "GET";
    // Post请求传递过去的参数
    public ConcurrentHashMap<String, String> mPostBodies;
    /**
     * Used for both the connect and the read timeout, in milliseconds: 30 * 1000 = 30000, so a
     * stalled server surfaces as a SocketTimeoutException after 30 seconds at either stage.
     */
    private static final int TIME_OUT_DELAY = 30 * 1000; // 30s
    // 请求类型POST/GET, 默认是GET
    public String mMethod = HTTP_GET;
    // 上传编码格式,默认utf-8
    public String mUpEncode = "UTF-8";
    // 下载编码格式,默认utf-8
    public String mDownEncode = "UTF-8";
    // 请求的url
    public String mUrl;
    // Get请求拼接的查询字符串
    public ConcurrentHashMap<String, String> mUrlSubjoin;
    // 请求数据成功的后续处理
    private OnEventListener listener;

    // 请求数据超时或者服务器已经重定向的后续处理
    private OnTimeOutOrRedirectListener onTimeOutOrRedirectListener;

    // 请求需要设置的属性
    public static Map<String, String> mRequestProperties;

    // 解析json结果的类型
    private Type mEntityType;
    /**
     * When true, a 200 response calls the four-argument onSuccess with the status code, the raw
     * text and the request URL; when false, only the parsed object is passed. Only the
     * two-argument constructor sets it.
     */
    private boolean mIsUploadExce;
    // 在验证https请求的时候用到
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

        // Delegates to the platform's default hostname verifier, so HTTPS connections still get
        // the standard host check; run installs it on every HTTPS connection.
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            return hv.verify(hostname, session);
        }
    };
    // 添加cookie
    public String mCookie;


    // 结果回调
    public interface OnEventListener<T> {

        /**
         * Called after a 200 with a non-empty body when mIsUploadExce is false; obj is JsonProxy's
         * parse of the body into mEntityType.
         */
        void onSuccess(T obj);

        /**
         * Same success path when mIsUploadExce is true; url is the full request URL including the
         * appended query.
         */
        void onSuccess(T obj, int code, String response, String url);

        /**
         * Receives any exception thrown while building, sending or reading the request, other than
         * SocketTimeoutException; this includes exceptions from JSON parsing or from the success
         * callbacks themselves.
         */
        void onException(Exception e);

        /**
         * Used for a 200 with an empty body or a null stream, and for any status code outside the
         * 200 and redirect branches; error is null only when such a response had a non-empty body.
         */
        void onResult(int responseCode, String result, String error);
    }

    // 超时和重定向回调
    public interface OnTimeOutOrRedirectListener {

        /**
         * run calls this with -1 as the code and the request URL in the result slot.
         */
        void onTimeout(int responseCode, String result, String error);

        /**
         * run always passes null as result; error carries the Location header value, which may be
         * null or empty.
         */
        void onRedirect(int responseCode, String result, String error);
    }

    /**
     * Headers go into the static map shared by all instances, so a header added through
     * setRequestProperty by any caller applies to every later request. Without a Type argument,
     * mEntityType stays null for JSON parsing.
     */
    public HttpTaskRunner() {
        HttpTaskRunner.setRequestProperty("connection", "Keep-Alive");
        HttpTaskRunner.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        HttpTaskRunner.setRequestProperty("accept", "*/*");
    }

    /**
     * @param cls: cls用于解析json的
     */
    public HttpTaskRunner(Type cls) {
        // Target type handed to JsonProxy when a 200 body is parsed.
        mEntityType = cls;

        // 设置请求的属性字段
        HttpTaskRunner.setRequestProperty("connection", "Keep-Alive");
        HttpTaskRunner.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        HttpTaskRunner.setRequestProperty("accept", "*/*");
    }

    /**
     * @param cls: cls用于解析json的
     * @param isUpExce 是否回调带响应码和原始内容的onSuccess
     */
    public HttpTaskRunner(Type cls, boolean isUpExce) {
        mEntityType = cls;
        mIsUploadExce = isUpExce;

        HttpTaskRunner.setRequestProperty("connection", "Keep-Alive");
        HttpTaskRunner.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        HttpTaskRunner.setRequestProperty("accept", "*/*");
    }

    // 添加post 参数到Map
    public void putPostBody(String key, String val) {
        // Empty keys and null values are dropped silently. The map is created on the first
        // accepted entry, and a repeated key replaces the earlier value.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (val == null) {
            return;
        }
        if (mPostBodies == null) {
            mPostBodies = new ConcurrentHashMap<>();
        }
        mPostBodies.put(key, val);
    }

    // 添加post 参数到Map
    public void putPostBody(String key, int val) {
        putPostBody(key, String.valueOf(val));
    }

    // 添加post 参数到Map
    public void putPostBody(String key, long val) {
        putPostBody(key, String.valueOf(val));
    }

    // 添加url 参数到Map
    public void putUrlSubjoin(String key, String val) {
        // Same rules as putPostBody: an empty key or a null value is ignored, and a repeated key
        // overwrites.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (val == null) {
            return;
        }
        if (mUrlSubjoin == null) {
            mUrlSubjoin = new ConcurrentHashMap<>();
        }
        mUrlSubjoin.put(key, val);
    }

    // 添加url 参数到Map
    public void putUrlSubjoin(String key, int val) {
        putUrlSubjoin(key, String.valueOf(val));
    }

    // 添加url 参数到Map
    public void putUrlSubjoin(String key, long val) {
        putUrlSubjoin(key, String.valueOf(val));
    }

    // 添加url 参数到Map
    public void putUrlSubjoin(String key, double val) {
        putUrlSubjoin(key, String.valueOf(val));
    }

    /**
     * urlSubjoin calls this before every rebuild, so entries from an earlier run never carry into
     * the next URL.
     */
    public void clearUrlSubjoins() {
        if (mUrlSubjoin != null) {
            mUrlSubjoin.clear();
        }
    }

    /**
     * Appends the query only when urlSubjoin() returns text, adding "?" unless mUrl already ends
     * with one; a URL that already has a query gets "&" instead.
     */
    private String makeRequestUrl() {
        final StringBuffer url = new StringBuffer();
        url.append(mUrl);

        String urlAppend = urlSubjoin();
        if (!TextUtils.isEmpty(urlAppend)) {
            if (!url.toString().endsWith("?") && !url.toString().endsWith("&")) {
                url.append(url.indexOf("?") >= 0 ? "&" : "?");
            }
            url.append(urlAppend);
        }

        LogProxy.i(TAG, "makeRequestUrl() >>> remotePath : " + url.toString());
        return url.toString();
    }

    /**
     * get请求拼接字符串
     * 子类继承的时候调用:putUrlSubjoin(name, val)
     * @return url字符串
     */
    public String urlSubjoin() {
        // The map is cleared and then refilled from putUrlSubjoins on each call. Parameters added
        // with putUrlSubjoin from outside before run are therefore discarded; only those added
        // inside the hook reach the URL.
        this.clearUrlSubjoins();
        putUrlSubjoins();

        StringBuffer urlSubjoin = new StringBuffer();

        // Each pair becomes key=value, with only the value URL-encoded in mUpEncode, and pairs are
        // joined by "&". For example, {a: "x y"} becomes "a=x+y". Parameter order follows the
        // ConcurrentHashMap's iteration order.
        if (mUrlSubjoin != null && mUrlSubjoin.size() != 0) {
            try {
                for (Map.Entry<String, String> entry : mUrlSubjoin.entrySet()) {
                    urlSubjoin.append(entry.getKey().toString());
                    urlSubjoin.append("=");
                    urlSubjoin.append(URLEncoder.encode(entry.getValue().toString(), this.mUpEncode));
                    urlSubjoin.append("&");
                }
                // Removes the trailing "&" left after the last pair.
                if (urlSubjoin.length() > 0) {
                    urlSubjoin = urlSubjoin.deleteCharAt(urlSubjoin.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An encoding failure, such as an unsupported mUpEncode, returns null, so
                // makeRequestUrl sends mUrl with no query at all.
                return null;
            }
        } else {
            return null;
        }
        return urlSubjoin.toString();
    }

    /**
     * 子类继承的时候调用:putUrlSubjoin(name, val);
     */
    public void putUrlSubjoins() {
    }

    /**
     * post 请求，把传递的参数编码成请求体
     */
    private String encodedBody() {
        // Same clear-then-refill pattern as urlSubjoin: only parameters a subclass adds inside
        // putBodies end up in the body.
        clearBody();
        putBodies();

        StringBuffer body = new StringBuffer();

        // With no parameters this returns null, and run then sends the POST with no body and no
        // Content-Length header.
        if (mPostBodies != null && mPostBodies.size() != 0) {
            try {
                for (Map.Entry<String, String> entry : mPostBodies.entrySet()) {
                    body.append(entry.getKey().toString());
                    body.append("=");
                    body.append(URLEncoder.encode(entry.getValue().toString(), this.mUpEncode));
                    body.append("&");
                }
                if (body.length() > 0) {
                    body.deleteCharAt(body.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return body.toString();
        } else {
            return null;
        }

    }

    /**
     * 子类继承的时候调用:putPostBody(name, val);
     */
    public void putBodies() {
    }

    /**
     * 清空post参数
     */
    public void clearBody() {
        if (mPostBodies != null) {
            mPostBodies.clear();
        }
    }

    @Override
    public void run() {
        LogProxy.d(TAG, "run() >>><<< ");

        // 获得请求url的地址+参数
        String remotePath = makeRequestUrl();
        HttpURLConnection httpURLConnection = null;
        DataOutputStream dataOutputStream = null;
        InputStream responseStream = null;

        try {
            // remotePath comes from makeRequestUrl. A malformed address throws here and is
            // reported through onException.
            URL realUrl = new URL(remotePath);
            LogProxy.d(TAG, "run() >>> real remotePath is :  " + realUrl);
            // 是https ssl处理
            if (realUrl.getProtocol().toLowerCase().equals("https")) {
                // HTTPS takes its own branch only so the hostname verifier can be installed; the
                // scheme comparison ignores case.
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) realUrl
                        .openConnection();
                httpURLConnection = httpsURLConnection;
                httpsURLConnection.setHostnameVerifier(DO_NOT_VERIFY);
            } else {
                // HttpURLConnection方法
                httpURLConnection = (HttpURLConnection) realUrl.openConnection();
            }

            // 设置请求的相关属性
            for (Map.Entry<String, String> entry : mRequestProperties.entrySet()) {
                // Iterates the static header map without a null check. After
                // clearRequestProperties the map is null until a constructor or setRequestProperty
                // recreates it, and this line would then raise the NullPointerException that is
                // handled below.
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // 禁用缓存
            httpURLConnection.setUseCaches(false);
            // 禁止自动重定向
            httpURLConnection.setInstanceFollowRedirects(false);

            // 设置cookie
            httpURLConnection.setRequestProperty("Cookie", mCookie);
            LogProxy.d(TAG, "run() >>> cookie : " + mCookie);

            // 设置连接超时的时间
            httpURLConnection.setConnectTimeout(TIME_OUT_DELAY);
            // The read timeout limits each wait for response data, separately from the connect
            // timeout.
            httpURLConnection.setReadTimeout(TIME_OUT_DELAY);

            // 设置请求方法
            byte[] data = null;
            // Only the exact, case-sensitive string "POST" takes this path; any other value leaves
            // the connection's default GET method.
            if (mMethod.equals(HTTP_POST)) {
                // Post方法设置允许数据传入
                httpURLConnection.setDoOutput(true);
                try {
                    // A ProtocolException from setRequestMethod is only logged, and the request
                    // then proceeds to connect.
                    httpURLConnection.setRequestMethod(mMethod);
                    String params = encodedBody();
                    if (!TextUtils.isEmpty(params)) {
                        try {
                            // The body bytes use mDownEncode, with the platform default charset as
                            // the fallback when that name is unsupported.
                            data = params.getBytes(this.mDownEncode);
                        } catch (UnsupportedEncodingException e) {
                            data = params.getBytes();
                        }
                        // Must be set before connect. The URL-encoded body is ASCII, so the byte
                        // count equals the character count; "k=v&n=1" gives 7.
                        httpURLConnection.setRequestProperty("Content-Length", Integer.toString(data.length));
                    }
                } catch (ProtocolException e) {
                    LogProxy.e(TAG, e.toString());
                }
            }

            // 连接HttpURLConnection
            httpURLConnection.connect();

            // 提交数据
            if (mMethod.equals(HTTP_POST) && data != null) {
                // Output is opened only for a POST that has a body, so an empty POST never writes
                // to the connection.
                dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                dataOutputStream.write(data);
                dataOutputStream.flush();
                dataOutputStream.close();
            }

            // 获取connection返回的状态码,根据不同的状态返回不同的结果
            int code = httpURLConnection.getResponseCode();
            // getResponseCode blocks until the status line arrives, subject to the read timeout.
            LogProxy.i(TAG, "run() >>> responseCode : " + code);
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    // http 访问正确回调
                    responseStream = httpURLConnection.getInputStream();
                    if (responseStream != null) {
                        String responseContent = stream2String(responseStream);
                        // The stream and connection are released before any callback runs, so
                        // listeners never hold network resources.
                        finallyMethod(responseStream, dataOutputStream, httpURLConnection);
                        LogProxy.i(TAG, "run() >>><<< responseContent : " + responseContent);

                        // Parsing and the listener call both run inside the try block, so an
                        // exception from either reaches onException through the catches below.
                        if (!TextUtils.isEmpty(responseContent)) {
                            if (listener != null) {
                                if (mIsUploadExce) {
                                    listener.onSuccess(JsonProxy.instance().fromJson(responseContent, mEntityType), code, responseContent, remotePath);
                                } else {
                                    listener.onSuccess(JsonProxy.instance().fromJson(responseContent, mEntityType));
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(code, responseContent, "responseContent is null or empty");
                            }
                        }
                    } else {
                        // 失败后返回
                        LogProxy.i(TAG, "run() >>><<< responseContent is null");
                        finallyMethod(responseStream, dataOutputStream, httpURLConnection);
                        if (listener != null) {
                            listener.onResult(code, null, "responseStream is null");
                        }
                    }
                    break;

                // These six codes (300, 301, 302, 303, 304, 305) are not followed automatically,
                // because automatic redirects are turned off above, and their bodies are not read.
                case HttpURLConnection.HTTP_MULT_CHOICE:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                case HttpURLConnection.HTTP_USE_PROXY:
                    // http 重定向的回调
                    String redirectUrl = httpURLConnection.getHeaderField("Location");
                    // Stays null, so onRedirect always receives null as its result.
                    String responseContent = null;
                    finallyMethod(null, dataOutputStream, httpURLConnection);
                    // Rewriting mUrl means running this same instance again targets the redirect
                    // location. An empty Location leaves mUrl unchanged.
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        // 保存重定向后的地址
                        mUrl = redirectUrl;
                    }
                    // 回调提示错误并指定新的地址访问
                    if (this.onTimeOutOrRedirectListener != null) {
                        // With no timeout/redirect listener set, a redirect produces no callback
                        // at all; the OnEventListener is not told.
                        this.onTimeOutOrRedirectListener.onRedirect(code, responseContent, redirectUrl);
                        LogProxy.e(TAG, "run() >>><<< Redirection:" + code + ",redirectUrl="
                                + redirectUrl + ",responseContent=" + responseContent);
                    }
                    break;
            default:
                // For status codes where HttpURLConnection's getInputStream throws (404 and most
                // other 4xx/5xx codes raise an IOException), control jumps to the generic catch,
                // and the caller sees onException instead of onResult.
                responseStream = httpURLConnection.getInputStream();
                if (responseStream != null) {
                    String responseContent2 = stream2String(responseStream);
                    finallyMethod(responseStream, dataOutputStream, httpURLConnection);
                    // A body for an unhandled code is passed to onResult with the code.
                    if (TextUtils.isEmpty(responseContent2)) {
                        if (listener != null) {
                            listener.onResult(code, responseContent2, "responseContent is null or empty");
                        }
                    } else if (listener != null) {
                        listener.onResult(code, responseContent2, null);
                    }
                } else {
                    if (listener != null) {
                        listener.onResult(code, null, "responseStream is null");
                    }
                }
                break;
            }

        } catch (SocketTimeoutException e) {
            // http 超时回调
            LogProxy.e(TAG, "run() >>><<< SocketTimeoutException : " + e);
            // Connect, write and read timeouts all land here; any streams opened so far are closed
            // before onTimeout is called.
            finallyMethod(responseStream, dataOutputStream, httpURLConnection);
            if (onTimeOutOrRedirectListener != null) { // 设置了超时回调处理
                onTimeOutOrRedirectListener.onTimeout(-1, remotePath, "server timeout");

            }
        } catch (NullPointerException e) {
            // 空指针回调
            LogProxy.e(TAG, "run() >>><<< NullPointerException : " + e);
            // Handled the same way as the generic catch below: resources are released and the
            // exception goes to onException.
            finallyMethod(responseStream, dataOutputStream, httpURLConnection);
            if (listener != null) {
                listener.onException(e);
            }
        } catch (Exception e) {
            // http 传输过程中抛出请求异常回调
            LogProxy.e(TAG, "run() >>><<< Exception::" + e);
            finallyMethod(responseStream, dataOutputStream, httpURLConnection);
            if (listener != null) {
                listener.onException(e);
            }
        }
        LogProxy.d(TAG, "run() <<< ");
    }

    /**
     * 用于剩余请求数据header参数的设置
     * @param key
     * @param value
     */
    public static void setRequestProperty(String key, String value) {
        // A plain HashMap held statically and created on first use; a later value for the same key
        // replaces the earlier one and affects the next request of every instance.
        if (mRequestProperties == null) {
            mRequestProperties = new HashMap<>();
        }

        mRequestProperties.put(key, value);
    }

    /**
     * 清除http请求的头字段信息
     */
    public static void clearRequestProperties() {
        if (mRequestProperties != null) {
            mRequestProperties.clear();
        }
        // Nulling the field, not just emptying the map, leaves run unable to iterate headers until
        // setRequestProperty or a constructor recreates it.
        mRequestProperties = null;
    }

    /**
     * 使用系统默认的证书校验方式设置https
     */
    private static void trustAllHosts() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc
                    .getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清除资源与关闭连接
    public void finallyMethod(InputStream responseStream, DataOutputStream dataOutputStream,
                              HttpURLConnection httpURLConnection) {
        // Each resource is closed on its own, so a failure closing one does not stop the others;
        // IOExceptions are logged and not rethrown.
        if (responseStream != null) {
            try {
                responseStream.close();
            } catch (IOException e) {
                LogProxy.e(TAG, "finallyMethod() >>> responseStream IOException: ", e);
            }
        }
        if (dataOutputStream != null) {
            try {
                dataOutputStream.close();
            } catch (IOException e) {
                LogProxy.e(TAG, "finallyMethod() >>> dataOutputStream IOException: ", e);
            }
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }

    /**
     * 输入流换化成字符串
     * @param inputStream
     * @return
     * @throws IOException
     * @throws NullPointerException
     */
    private String stream2String(InputStream inputStream) throws IOException, NullPointerException {
        Objects.requireNonNull(inputStream);
        BufferedReader buffer = new BufferedReader(new InputStreamReader(
                inputStream, mDownEncode));
        StringBuffer out = new StringBuffer();
        // Lines are rejoined with "\n" between them but not after the last one, so "\r\n" line
        // endings become "\n" and a trailing newline is dropped. For example, "a\r\nb\n" becomes
        // "a\nb".
        String data = buffer.readLine();
        while (data != null) {
            out.append(data);
            data = buffer.readLine();
            if (data != null) {
                out.append("\n");
            }
        }
        return out.toString();
    }

    // 请求数据成功的后续处理
    public void setOnEventListener(OnEventListener listener) {
        // Stored in a plain field; set it before the runner is submitted to another thread so run
        // sees it.
        this.listener = listener;
    }

    // 请求数据超时和重定向的后续处理
    public void setOnTimeOutOrRedirectListener(OnTimeOutOrRedirectListener onTimeOutOrRedirectListener) {
        this.onTimeOutOrRedirectListener = onTimeOutOrRedirectListener;
    }
}
