/*
 * Serializable bean with four fields: an int id, an int screen type, a screen URL and a link URL,
 * each with a plain getter and setter. The names keep their snake_case form, so the accessors read
 * getImax_id, getScreen_type and so on.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class Imax implements Serializable {
    private int imax_id;
    private int screen_type;
    private String screen_url;
    private String link_url;

    public int getImax_id() {
        return imax_id;
    }

    public void setImax_id(int imax_id) {
        this.imax_id = imax_id;
    }

    public int getScreen_type() {
        return screen_type;
    }

    public void setScreen_type(int screen_type) {
        this.screen_type = screen_type;
    }

    public String getScreen_url() {
        return screen_url;
    }

    public void setScreen_url(String screen_url) {
        this.screen_url = screen_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
