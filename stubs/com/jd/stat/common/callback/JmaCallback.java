package com.jd.stat.common.callback;

/** Stand-in for the stat/security SDK, which no registry serves: only the members this app calls. */
public interface JmaCallback {
    void onCheckAppIdResult(String result);
}
