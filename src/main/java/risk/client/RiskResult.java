/*
 * Holds a result code, message and URL; the getters return an empty string in place of null or
 * empty text.
 */
package risk.client;

import android.text.TextUtils;

public class RiskResult {
    /**
     * Fields are public, so direct reads skip the empty-string defaulting done by the getters.
     */
    public int code;
    public String message;
    public String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return TextUtils.isEmpty(message) ? "" : message;
    }

}
