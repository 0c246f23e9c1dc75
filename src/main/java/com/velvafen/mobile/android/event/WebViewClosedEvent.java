package com.velvafen.mobile.android.event;

/**
 * A web view was closed.
 */
public class WebViewClosedEvent {

    private final int type;

    public WebViewClosedEvent(int type) {
        this.type = type;
    }
}
