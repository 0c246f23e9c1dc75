package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.order.accept.AcceptRequestProvider;

/**
 * Posted when an accept is refused with 337 for a logged-in courier: it carries the provider whose
 * accept is to be tried again.
 */
public class AcceptRetryEvent {

    private final AcceptRequestProvider provider;

    public AcceptRetryEvent(AcceptRequestProvider provider) {
        this.provider = provider;
    }

    public AcceptRequestProvider getProvider() {
        return provider;
    }
}
