/*
 * Carries one copied HTTP request and sends it on a worker thread. dispatch submits the object to
 * ThreadPoolManager2, and the worker calls run, then performRequest, then sendRequest. sendRequest
 * opens the connection through createConnection and openConnection, adds the headers and the
 * cookie header, and lets configureMethod choose POST or GET and write the body. It then reads the
 * status, the first value of each header and the body into a NetworkResponse. The outcome is only
 * logged, and every stage catches Throwable so nothing reaches the caller.
 */
package com.jd.stat.network;

import android.text.TextUtils;

import com.jd.stat.common.utils.JLog;
import com.weltetia.sdk.baseinfo.BaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class RetryRequest implements Runnable {
    private String url;
    /**
     * 0 selects POST with a body and 1 selects GET in configureMethod; any other value sets no
     * method.
     */
    private int method;
    /**
     * Final maps that setCookies and setHeaders fill with putAll, so each call adds to the
     * existing entries instead of replacing them.
     */
    private final HashMap<String, String> cookies;
    private final HashMap<String, String> headers;
    private String body;
    private boolean gzip = false;
    private String functionId;
    private String eventId;
    /**
     * Milliseconds, used as both the connect timeout and the read timeout.
     */
    private final int timeout = 9000;
    /**
     * Holds whatever long it is given; RetryQueue stores the enqueue time in milliseconds here.
     */
    private long retryCount;

    public RetryRequest() {
        cookies = new HashMap<String, String>();
        headers = new HashMap<String, String>();
    }

    /**
     * Returns null when the app is in the background or when any step throws; the finally block
     * disconnects the connection on every path.
     */
    private NetworkResponse sendRequest(Map<String, String> headers, String body) {
        HttpURLConnection connection = null;
        try {
            // No send is attempted while the app is not in the foreground, and the request is not
            // queued again.
            if (!BaseInfo.isAppForeground()) {
                return null;
            }
            final String urlStr = getUrl();
            final URL url = new URL(urlStr);
            connection = createConnection(url);
            if (headers != null && !headers.isEmpty()) {
                // addRequestProperty adds to any existing value for the same key instead of
                // overwriting it.
                for (String head : headers.keySet()) {
                    connection.addRequestProperty(head, headers.get(head));
                }
            }
            connection.setRequestProperty("Charset", "UTF-8");
            final String cookies = buildCookieHeader();
            if (!TextUtils.isEmpty(cookies)) {
                connection.setRequestProperty("Cookie", cookies);
            }
            configureMethod(connection, body);
            // getResponseCode sends the request and waits for the reply; HttpURLConnection returns
            // -1 when the reply is not valid HTTP.
            final int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                JLog.logInfo2("JDMob.Security.RetryRequest", "sendRequest responseCode==-1");
            }
            final NetworkResponse resp = new NetworkResponse();
            final Map<String, String> responseMaps = new HashMap<String, String>();
            final Map<String, List<String>> headerFields = connection.getHeaderFields();
            for (Map.Entry<String, List<String>> it : headerFields.entrySet()) {
                // The null key is the status line; only the first value of each header is kept, so
                // with two Set-Cookie headers only the first one survives.
                if (it.getKey() != null) {
                    responseMaps.put(it.getKey(), it.getValue().get(0));
                }
            }
            resp.setStatusCode(responseCode);
            resp.setHeaders(responseMaps);
            // The body is null when reading fails, which includes error statuses because
            // getInputStream throws for those.
            resp.setBody(readResponseBytes(connection));
            return resp;
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.RetryRequest", "sendRequest Exception=" + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    private HttpURLConnection createConnection(URL url) throws IOException {
        final HttpURLConnection connection = openConnection(url);
        final int timeout = getTimeout();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoInput(true);
        // Output is enabled here so a POST can write its body; configureMethod turns it off again
        // for GET.
        connection.setDoOutput(true);
        return connection;
    }

    private String urlEncode(String s) {
        try {
            // Any failure, including a null argument, makes this return an empty string instead of
            // throwing.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Throwable ignored) {

        }
        return "";
    }

    private void performRequest() {
        try {
            NetworkResponse response = sendRequest(headers, body);
            // A response whose body text is empty counts as a failure, even if its status was 2xx.
            if (response == null || TextUtils.isEmpty(response.getBodyText())) {
                JLog.logInfo("JDMob.Security.RetryRequest", "performRequest " + getUrl() + " fail");
            } else {
                JLog.logInfo("JDMob.Security.RetryRequest", "performRequest " + getUrl() + " success, response=" + response.getBodyText());
            }
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.RetryRequest", "performRequest Exception=" + e.getMessage());
        }
    }

    public String getFunctionId() {
        return functionId;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void dispatch() {
        try {
            // Returns as soon as the request is submitted; if the pool rejects it, the error is
            // only logged.
            ThreadPoolManager2.getInstance().submit(this);
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.RetryRequest", "sendReq Exception=" + e.getMessage());
        }
    }

    @Override
    public void run() {
        try {
            performRequest();
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.RetryRequest", "run Exception=" + e.getMessage());
        }
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    private void configureMethod(HttpURLConnection connection, String body)
            throws IOException {
        final int method = getMethod();
        switch (method) {
            case 0:
                connection.setRequestMethod("POST");
                // The body must be written before getResponseCode reads the reply.
                writeBody(connection, body);
                break;
            case 1:
                connection.setDoOutput(false);
                connection.setRequestMethod("GET");
                break;
        }
    }

    public void setHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public int getTimeout() {
        return timeout;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public HttpURLConnection openConnection(URL url) throws IOException {
        boolean isHttps = "https".equals(url.getProtocol().toLowerCase());
        return isHttps ? (HttpsURLConnection) url.openConnection() : (HttpURLConnection) url.openConnection();
    }

    private String buildCookieHeader() {
        // With logging enabled, the "retry" entry is written into the cookie map itself, so it
        // remains for any later calls.
        if (JLog.enabled) {
            cookies.put("retry", retryCount + "");
        }
        final StringBuilder builder = new StringBuilder();
        if (!cookies.isEmpty()) {
            // Keys and values are URL-encoded in UTF-8, so the cookie a b=x is written as a+b=x.
            for (HashMap.Entry<String, String> it : cookies.entrySet()) {
                builder.append(urlEncode(it.getKey()));
                builder.append("=");
                builder.append(urlEncode(it.getValue()));
                builder.append("; ");
            }
            // A single cookie "k=v; " is trimmed to "k=v".
            if (cookies.size() == 1) {
                builder.delete(builder.length() - 2, builder.length());
            }
            return builder.toString();
        }
        return "";
    }

    private void writeBody(HttpURLConnection connection, String body)
            throws IOException {
        if (connection != null) {
            final OutputStream outputStream;
            // With gzip on, the body is compressed; closing the stream writes the gzip trailer, so
            // close must follow flush. The body bytes use the platform default charset.
            if (gzip) {
                outputStream = new GZIPOutputStream(connection.getOutputStream());
            } else {
                outputStream = new DataOutputStream(connection.getOutputStream());
            }
            if (body != null) {
                outputStream.write(body.getBytes());
            }
            outputStream.flush();
            outputStream.close();
        }
    }

    /**
     * Copies the response stream in 1024-byte chunks and returns null instead of throwing on an
     * IOException.
     */
    private byte[] readResponseBytes(HttpURLConnection connection)
            throws IOException {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = connection.getInputStream();
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            return outputStream.toByteArray();
        } catch (IOException e) {
            //ignore
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return null;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public void setMethod(int method) {
        this.method = method;

    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCookies(Map<String, String> cookies) {
        if (cookies != null) {
            this.cookies.putAll(cookies);
        }

    }

    public void setRetryCount(long retryCount) {
        this.retryCount = retryCount;
    }
}
