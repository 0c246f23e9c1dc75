package com.jd.android.sdk.oaid.chain;

import com.jd.android.sdk.oaid.OaidInfo;

/**
 * Stand-in for the OAID SDK's vendor chain link (not served). No maker's id service is reachable here, so each
 * link passes the request on, and the end of the chain answers "not supported" with an empty OAID.
 */
public abstract class OaidChainHandler {
    private OaidChainHandler next;

    /** Links the next handler and returns it, so the chain is built in one expression. */
    public OaidChainHandler setNext(OaidChainHandler next) {
        this.next = next;
        return next;
    }

    public void tryCollect(OaidChainRequest request, OaidChainResponder responder) {
        if (next != null) {
            next.tryCollect(request, responder);
        } else {
            responder.handleResponse(false, new OaidInfo());
        }
    }
}
