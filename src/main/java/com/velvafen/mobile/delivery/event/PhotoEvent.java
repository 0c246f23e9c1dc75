package com.velvafen.mobile.delivery.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * Result of a photo request, posted by the subscriber that carries it. action says which request:
 * 1 the courier's photo list, 3 to 5 a photo step of an order or task that ended.
 */
public class PhotoEvent extends CommonEvent {

    private int action;
    private String url;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
