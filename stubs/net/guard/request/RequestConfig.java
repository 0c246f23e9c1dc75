package net.guard.request;

import com.jd.security.norbelor.eva.net.Netty;

import org.json.JSONObject;

/**
 * Stand-in for the guard SDK's request settings (not in the first commit, served by no registry), as
 * `Netty.enqueue` reads them: the payload, POST or not, the delay in seconds and the callback.
 */
public class RequestConfig {
    public final Object payload;
    public final boolean post;
    public final long timeout;
    public final Netty.Callback2 callback;

    public RequestConfig(Object payload, boolean post, long timeout, Netty.Callback2 callback) {
        this.payload = payload;
        this.post = post;
        this.timeout = timeout;
        this.callback = callback;
    }

    /** The request body: the payload's JSON text. */
    public String buildPayload() {
        return payload == null ? null : payload.toString();
    }
}
