/**
 * Stand-in for the HTTP request description of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * url, query parameters and the tag that a request can be cancelled by.
 */
package jd.jszt.jimcommonsdk.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestParam {
    private String mUrl;
    private Object mTag;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void addParams(String key, String value) {
        mParams.put(key, value);
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
