package com.velvafen.mobile.android.order.accept;

import com.velvafen.mobile.android.common.rxserver.ApiObserver;

/**
 * The screen that starts an accept: it gives the observer of the answer, and remembers whether the
 * accept was already retried, so that it is retried once only.
 */
public abstract class AcceptRequestProvider {

    private boolean retried;

    public abstract ApiObserver<String> createObserver();

    public boolean hasRetried() {
        return retried;
    }

    public void markRetried() {
        retried = true;
    }
}
