package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

/**
 * A recruiting line shown on an order card, with the page it opens.
 */
public class AttractNewUserInfo implements Serializable {

    private String text;
    private String link_url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
