/*
 * Runs one HTTP request off the calling thread and reports the outcome to the request's listener.
 * fetch submits a task to the shared executor; the task copies the headers, opens an
 * HttpURLConnection, sends GET or POST, and for a 200 reply reads the body (unzipping gzip),
 * parses it as JSON and gathers the first value of each header into an HttpResponse. Any other
 * status, and anything thrown, becomes a NetworkError for the listener, and the connection is
 * disconnected in every case. A reply marking the signature stale updates AppConfig.staleOffset,
 * which the code that stamps request times also reads.
 */
package app.net.http;

import android.text.TextUtils;

import com.weltetia.app.mall.bundle.jdrhsdk.error.NetworkError;
import com.weltetia.app.mall.bundle.jdrhsdk.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import app.net.config.AppConfig;
import app.net.request.RequestExecutor;
import app.net.response.HttpResponse;
import app.net.response.RequestListener;
import app.net.util.Logger2;

import org.json.JSONObject;

public class NetworkFetcher {

    public static final String logTag = "a";

    /**
     * Returns at once; all network work runs on the executor thread, so the listener's callbacks
     * arrive there and not on the caller's thread.
     */
    public void fetch(final HttpRequest request) {
        if (Logger2.enabled) {
            Logger2.logInfo(logTag, "start fetch...");
        }
        RequestExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                RequestListener listener = request.getListener();
                if (listener != null) {
                    listener.cancel();
                }

                HttpURLConnection conn = null;
                try {

                    URL url = new URL(request.getUrl());
                    // Headers are copied into a fresh map so the rewrite below leaves the
                    // request's own header map unchanged.
                    HashMap<String, String> headers = new HashMap();
                    headers.putAll(request.getHeaders());
                    String headerValue = headers.get("Accept-Encoding");

                    // Any value that contains br is replaced whole, e.g. "gzip, br" becomes
                    // "gzip,deflate", because the read path below decodes only gzip.
                    if (!TextUtils.isEmpty(headerValue) && headerValue.contains("br")) {
                        headers.put("Accept-Encoding", "gzip,deflate");
                    }

                    conn = (HttpURLConnection) url.openConnection();

                    // Copies the process-wide redirect default onto this one connection.
                    conn.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());

                    // Timeouts are in milliseconds: 10 seconds to connect and 15 seconds for each
                    // read.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setUseCaches(false);
                    conn.setDoInput(true);

                    // set headers
                    for (String key : headers.keySet())
                        conn.addRequestProperty(key, headers.get(key));

                    // Method code 0 selects GET and 1 selects POST.
                    if (request.getMethod() == 0) {
                        conn.setRequestMethod("GET");
                        conn.connect();

                    } else if (request.getMethod() == 1) {
                        conn.setRequestMethod("POST");

                        byte[] body = request.getBody();
                        if (body != null) {
                            conn.setDoOutput(true);
                            // doOutput and Content-Type must be set before connect(), because
                            // request properties cannot change once the connection is open.
                            conn.addRequestProperty("Content-Type", request.getContentType());
                            conn.connect();
                            OutputStream os = new DataOutputStream(conn.getOutputStream());
                            os.write(body);
                            os.close();
                        }

                    }

                    // getResponseCode also connects and sends the request if that has not happened
                    // yet.
                    int code = conn.getResponseCode();

                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream is;

                        // Only an exact "gzip" Content-Encoding is unwrapped; any other encoding
                        // is read as raw bytes.
                        if ("gzip".equals(conn.getHeaderField("Content-Encoding"))) {
                            is = new GZIPInputStream(conn.getInputStream());
                        } else {
                            is = conn.getInputStream();
                        }

                        // Reads the whole body into memory in 4096-byte chunks; the finally closes
                        // the stream even when a read fails.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int len;
                        byte[] bb = new byte[4096];
                        try {
                            while ((len = is.read(bb)) != -1) {
                                baos.write(bb, 0, len);
                            }
                        } finally {
                            is.close();
                        }

                        String data = baos.toString("UTF-8");
                        // A body that is not a JSON object throws here, and the outer catch
                        // reports it as a network error.
                        JSONObject result = new JSONObject(data);

                        HashMap<String, String> map = new HashMap<>();
                        // Keeps only the first value of each header; HttpURLConnection files the
                        // status line under a null key, which is skipped.
                        Iterator<Map.Entry<String, List<String>>> it = conn.getHeaderFields().entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, List<String>> entry = it.next();
                            if (entry.getKey() != null) {
                                map.put(entry.getKey(), entry.getValue().get(0));
                            }
                        }

                        // When the server calls the signature stale and sends its own clock in
                        // X-API-Sign-Millis, the gap to local time is stored; e.g. server 1000500
                        // and local 1000000 give staleOffset 500, which RequestUtils adds to its t
                        // parameter.
                        if (map.containsKey("X-API-Sign-Message") &&
                                "stale".equalsIgnoreCase(map.get("X-API-Sign-Message"))
                                && map.containsKey("X-API-Sign-Millis")) {
                            AppConfig.staleOffset = Long.valueOf(map.get("X-API-Sign-Millis")) - System.currentTimeMillis();
                        }

                        HttpResponse response = new HttpResponse(code, false, result, map);
                        listener.onResult(response);

                    } else {
                        // Any status other than 200, including other 2xx codes, is reported as an
                        // error carrying the code in its message.
                        listener.onNetworkError(new NetworkError("URLConnection retrieve response code" + code));
                    }


                } catch (Throwable e) {
                    if (listener != null) {
                        listener.onNetworkError(new NetworkError(e));
                    }

                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        // Disconnect runs after success and failure alike.
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
