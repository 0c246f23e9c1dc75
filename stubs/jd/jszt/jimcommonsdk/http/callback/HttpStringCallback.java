/**
 * Stand-in for the text response callback of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * the response body of a successful request, or the failure.
 */
package jd.jszt.jimcommonsdk.http.callback;

public abstract class HttpStringCallback {
    public abstract void success(String response);

    public abstract void fail(Exception e);
}
