/*
 * Holds a raw response body, its headers and status code. It decodes the body to text or JSON
 * using the charset named in Content-Type, falling back to UTF-8.
 */
package com.jd.stat.network;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import com.jd.stat.common.utils.JLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResponse {

    private byte[] body;
    private Map<String, String> headers;
    private int statusCode;

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * A null body gives an empty string. An unsupported charset falls back to the platform default
     * decoder.
     */
    public String getBodyText() {
        String result = "";
        try {
            if (body != null) {
                try {
                    result = new String(body, getCharset(headers));
                } catch (UnsupportedEncodingException e) {
                    result = new String(body);
                }
            }
        } catch (Throwable throwable) {

        }
        return result;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * A failed put is logged, and the entries copied before it are kept.
     */
    public JSONObject getHeadersJson() {
        JSONObject headersJson = new JSONObject();
        try {
            if (headers != null) {
                for (Map.Entry<String, String> map : headers.entrySet()) {
                    headersJson.put(map.getKey(), map.getValue());
                }
            }
        } catch (Throwable e) {
            JLog.logError2("JDMob.Network.Response", e);
        }
        return headersJson;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        // Only status codes from 200 through 299 count as success.
        return statusCode >= 200 && statusCode < 300;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns null for a null body and throws when the text is not a JSON object.
     */
    public JSONObject getBodyJson() throws JSONException {
        if (body == null) {
            return null;
        }
        String str = getBodyText();
        return new JSONObject(str);
    }

    /**
     * This variant never throws; a null body or unparsable text both give null.
     */
    public JSONObject getBodyJsonOrNull() {
        if (body == null) {
            return null;
        }
        String str = getBodyText();
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            if (JLog.enabled) {
                e.printStackTrace();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For "text/html; charset=GBK", splitting on ";" leaves " charset=GBK" at index 1. It is
     * trimmed and split on "=", which returns "GBK". The header key and "charset" are matched
     * case-sensitively, and a value with quotes keeps them.
     */
    private String parseCharset(Map<String, String> headers, String defaultCharset) {
        if (headers == null || headers.isEmpty()) {
            return defaultCharset;
        }

        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }

        return defaultCharset;
    }

    private String getCharset(Map<String, String> headers) {
        return parseCharset(headers, "UTF-8");
    }

}
