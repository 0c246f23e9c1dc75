package com.jd.stat.common.callback;

/** Stand-in for the stat/security SDK's router callback (not served): how a routed call ends. */
public interface JDRouterCallback {
    void onComplete();

    void onComplete(Object output);

    void onError(int errorCode);
}
