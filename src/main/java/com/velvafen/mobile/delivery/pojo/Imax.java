/*
 * Popup resource data made of a link URL, a screen image URL, an id and a screen type.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

import app.util3.UrlParamBuilder;

public class Imax implements Serializable {
    private String link_url;
    private String screen_url;
    private int imax_id;
    private int screen_type;

    public int getImax_id() {
        return this.imax_id;
    }

    public String getLink_url() {
        // The resourceBitChannel parameter is added each time the link is read, while the stored
        // link_url keeps the value given to setLink_url.
        return UrlParamBuilder.appendParam(link_url, "resourceBitChannel", "knightApp_giantPopup");
    }

    public int getScreen_type() {
        return this.screen_type;
    }

    public String getScreen_url() {
        return this.screen_url;
    }

    public void setImax_id(int imax_id) {
        this.imax_id = imax_id;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setScreen_type(int screen_type) {
        this.screen_type = screen_type;
    }

    public void setScreen_url(String screen_url) {
        this.screen_url = screen_url;
    }
}
