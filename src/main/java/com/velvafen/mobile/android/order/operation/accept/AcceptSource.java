package com.velvafen.mobile.android.order.operation.accept;

import com.velvafen.mobile.android.common.rxserver.RxCallback;

/**
 * The screen that starts an accept: it gives the callback for the answer, and remembers whether it
 * has already handled a failure, so that one is handled once only.
 */
public abstract class AcceptSource {

    private boolean handled;

    public abstract RxCallback<String> createCallback();

    public boolean isHandled() {
        return handled;
    }

    public void markHandled() {
        handled = true;
    }
}
