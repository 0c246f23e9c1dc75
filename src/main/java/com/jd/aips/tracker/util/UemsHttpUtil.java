/*
 * Posts a JSON string over HTTP and returns the reply body as UTF-8 text. postJson opens the
 * connection and passes a non-empty body to writeBody. It reads the reply through readStream only
 * when the status is 200. Any IOException or other status gives an empty string.
 */
package com.jd.aips.tracker.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UemsHttpUtil {
    public static String postJson(String url, String jsonString) {
        HttpURLConnection urlConnection = null;
        String result = "";

        try {
            URL buildUrl = new URL(url);
            urlConnection = (HttpURLConnection) buildUrl.openConnection();
            // Both timeouts are ten seconds (10 * 1000 ms), so a stalled server ends the call with
            // an IOException, which becomes an empty result.
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");

            // A null or empty body sends no payload and sets no JSON Content-Type header.
            if (jsonString != null && jsonString.length() > 0) {
                writeBody(urlConnection, jsonString);
            }

            // Any status other than 200, including other 2xx codes, leaves the result as the empty
            // string.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputReader = urlConnection.getInputStream();
                try {
                    result = readStream(inputReader);
                } finally {
                    inputReader.close();
                }
            }
        } catch (IOException ignored) {

        } finally {
            // Disconnect runs on every path, including after an exception.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }


    private static String readStream(InputStream inputStream) throws IOException {
        BufferedInputStream in = new BufferedInputStream(inputStream);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len;
        byte[] buf = new byte[1024];
        // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }

        buf = out.toByteArray();
        out.close();
        // The whole body is decoded at once, so a multibyte UTF-8 character split across two
        // chunks still decodes correctly.
        return new String(buf, "UTF-8");
    }

    private static void writeBody(HttpURLConnection httpUrlConnection, String body) throws IOException {
        // Output must be enabled and headers added before connect(), because HttpURLConnection
        // rejects request properties once it is connected.
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.addRequestProperty("Content-Type", "application/json");
        httpUrlConnection.addRequestProperty("charset", "UTF-8");
        byte[] bodyData = body.getBytes("UTF-8");
        httpUrlConnection.connect();
        DataOutputStream dop = new DataOutputStream(httpUrlConnection.getOutputStream());
        dop.write(bodyData);
        dop.flush();
        dop.close();
    }

}
