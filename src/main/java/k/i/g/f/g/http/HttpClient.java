/*
 * Process-wide HTTP helper built around one OkHttpClient. Its DNS sends listed hosts to an HTTP
 * DNS IP. An application interceptor inflates gzip bodies, a network interceptor tags each request
 * with the connected server IP, and an in-memory cookie jar keeps cookies per host. getAsync,
 * getSync and postJson all build requests through newRequestBuilder, which always asks for gzip.
 * The synchronous calls return null instead of throwing when a call fails.
 */
package k.i.g.f.g.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.pelbeza.commons.tools.DevUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import app.dns.resolver.HostReplaceList;
import app.dns.resolver.HttpDnsManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Connection;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

public class HttpClient {

    /**
     * Created lazily by getInstance; the public constructor still allows separate instances to be
     * made.
     */
    public static HttpClient instance = null;

    /**
     * Log tag for the connected-IP debug line.
     */
    public String tag = HttpClient.class.getSimpleName();

    public OkHttpClient client;

    public HttpClient() {
        client = new OkHttpClient.Builder()
                .dns(new Dns() {
                    // For hosts marked by HostReplaceList, the HTTP DNS IP is used as the only
                    // address. An empty IP, an unlisted host or any exception falls back to the
                    // system resolver, which may itself throw UnknownHostException.
                    @Override
                    public List<InetAddress> lookup(String host) throws UnknownHostException {
                        try {
                            if (HostReplaceList.isReplaceHost(host)) {
                                String ipAddress = HttpDnsManager.getIpByHost(host);
                                if (!TextUtils.isEmpty(ipAddress)) {
                                    // getByName on a literal IP address parses it without doing
                                    // another lookup.
                                    return Arrays.asList(InetAddress.getByName(ipAddress));
                                }
                            }
                            return Dns.SYSTEM.lookup(host);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Dns.SYSTEM.lookup(host);
                        }
                    }
                })
                //prend en charge la compression de la réponse GZIP
                .addInterceptor(new Interceptor() {

                    // newRequestBuilder adds Accept-Encoding gzip itself, so OkHttp leaves the
                    // body compressed, and this interceptor inflates it instead.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());

                        // Only responses marked gzip, in any letter case, are rewritten; all
                        // others return as received.
                        if (!"gzip".equalsIgnoreCase(originalResponse.header("Content-Encoding"))) {
                            return originalResponse;
                        }

                        //décompression
                        GZIPInputStream gis = null;
                        ByteArrayOutputStream baos = null;
                        try {
                            // The whole inflated body is held in memory before the response is
                            // rebuilt; a corrupt gzip stream throws an IOException to the caller.
                            gis = new GZIPInputStream(originalResponse.body().byteStream());
                            baos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int n;
                            while ((n = gis.read(buffer)) != -1) {
                                baos.write(buffer, 0, n);
                            }

                            // The new body keeps the original content type, and the other headers
                            // are copied from the original response.
                            return originalResponse.newBuilder()
                                    .body(ResponseBody.create(originalResponse.body().contentType(), baos.toByteArray()))
                                    .build();

                        } finally {
                            if (gis != null) {
                                // Closing the gzip stream also closes the original body stream
                                // that it wraps.
                                gis.close();
                            }
                            if (baos != null) {
                                baos.close();
                            }
                        }
                    }
                })
                //intercepteur de réseau
                .addNetworkInterceptor(new Interceptor() {
                    // Network interceptors run on an open connection, so the route's socket
                    // address is the IP actually dialed, including one chosen by the custom DNS.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        String ip = null;
                        try {
                            Connection connection = chain.connection();
                            Route route = connection.route();
                            InetSocketAddress address = route.socketAddress();
                            InetAddress inetAddress = address.getAddress();
                            ip = inetAddress.getHostAddress();

                            DevUtil.d(tag, chain.request().url().toString() + " : " + ip);

                        } catch (Exception e) {
                            // Any failure while reading the address is ignored, and ip stays null.
                            e.getMessage();
                        }

                        Request.Builder requestBuilder = chain.request().newBuilder();

                        if (ip != null) {
                            // Without an IP, the request goes out with no extra header.
                            requestBuilder.addHeader("X-Dada-Host", ip);
                        }

                        Request newRequest = requestBuilder.build();

                        return chain.proceed(newRequest);
                    }
                })
                .cookieJar(new CookieJar() {
                    // Keyed by host only, so path, expiry and secure flags are not checked on
                    // load, and the cookies last only as long as this client.
                    private Map<String, List<Cookie>> cookies = new ConcurrentHashMap<>();

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // An unknown host yields a new empty list rather than null.
                        List<Cookie> cookieList = cookies.get(url.host());

                        if (null == cookieList) {
                            cookieList = new ArrayList<>();
                        }
                        return cookieList;
                    }

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
                        // Replaces the host's whole list with the latest response's cookies
                        // instead of merging them.
                        cookies.put(url.host(), cookieList);
                    }
                })
                .build();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void getAsync(String url, Map<String, String> headers, final HttpCallback callback) {
        // With no callback, the request is never sent.
        if (null == callback) {
            return;
        }
        Request.Builder requestBuilder = newRequestBuilder("GET", url, headers);
        try {
            // Callbacks run on an OkHttp worker thread; onSuccess gets every received response,
            // including error status codes, and must close it.
            client.newCall(requestBuilder.build()).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    callback.onSuccess(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while creating or enqueuing the call reach the callback as a
            // generic IOException instead.
            IOException ex = new IOException("网络遇未知错误，请稍后再试");
            callback.onError(ex);
        }
    }

    /**
     * Each map entry is added with addHeader, which appends rather than replaces; Accept-Encoding
     * gzip is then added after them, and a null map yields only that header.
     */
    public final Request.Builder newRequestBuilder(String method, String url, Map<String, String> headers) {
        Request.Builder requestBuilder = new Request.Builder().url(url);

        if (null != headers) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);

                requestBuilder.addHeader(key, value);

            }
        }
        //supporte gzip encoding
        requestBuilder.addHeader("Accept-Encoding", "gzip");

        return requestBuilder;
    }

    //récupération synchronisée
    public Response getSync(String url, Map<String, String> headers) {
        // Blocks the calling thread. On any exception the response stays null, so callers must
        // check for null and close a non-null response.
        Request.Builder requestBuilder = newRequestBuilder("GET", url, headers);

        Response response = null;

        try {
            response = client.newCall(requestBuilder.build()).execute();
        } catch (Exception e) {
            e.getMessage();
        }
        return response;
    }

    /**
     * A null response and a response with no headers both give null rather than an empty map.
     */
    public Map<String, String> headersToMap(Response response) {
        if (null == response) {
            return null;
        }

        Map<String, String> headers = null;

        if (null != response.headers() && response.headers().size() > 0) {
            headers = new HashMap<>();

            Headers responseHeaders = response.headers();
            for (int idx = 0; idx < responseHeaders.size(); idx++) {
                // A repeated header name keeps only its last value; with two Set-Cookie lines, for
                // example, only the second remains.
                headers.put(responseHeaders.name(idx), responseHeaders.value(idx));
            }
        }
        return headers;
    }

    /**
     * Blocks the calling thread until a response arrives; any failure in the call returns null.
     */
    public Response postJson(String url, JSONObject params, Map<String, String> headers) {
        Request.Builder requestBuilder = newRequestBuilder("POST", url, headers);

        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("Content-Type", "application/json");

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        try {
            // A caller's Content-Type, in either spelling, replaces the default JSON media type
            // when it parses. A null header map throws inside this try, and the default stays.
            String contentType = headers.get("Content-Type");
            if (TextUtils.isEmpty(contentType)) {
                contentType = headers.get("content-type");
            }
            if (!TextUtils.isEmpty(contentType)) {
                MediaType parsed = MediaType.parse(contentType);
                if (parsed != null) {
                    mediaType = parsed;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String body = null;

        try {

            // The media type's subtype picks the body encoding; json and any unknown subtype send
            // params as a JSON string.
            if(mediaType.subtype().equalsIgnoreCase("json")){
                body = params.toJSONString();
            } else if(mediaType.subtype().equalsIgnoreCase("x-www-form-urlencoded")) {
                StringBuffer sb = new StringBuffer();

                Set<Map.Entry<String, Object>> entries = params.entrySet();

                for(Map.Entry<String, Object> entry : entries) {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    sb.append("=");
                    sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    // Every pair ends with &, so {a:1, b:"x y"} becomes a=1&b=x+y& in the map's
                    // iteration order.
                    sb.append("&");
                }
                body = sb.toString();
            } else {
                body = params.toJSONString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body is created with whichever media type was chosen above.
        requestBuilder.post(RequestBody.create(mediaType, body));

        Response response = null;
        try {
            Call call = client.newCall(requestBuilder.build());
            response = call.execute();
        } catch (Exception e) {
            e.getMessage();
        }

        return response;
    }

    /**
     * onError covers transport failures and the wrapped IOException from getAsync, while onSuccess
     * receives any HTTP response.
     */
    public interface HttpCallback {
        public void onSuccess(Response response);

        public void onError(IOException e);
    }
}
