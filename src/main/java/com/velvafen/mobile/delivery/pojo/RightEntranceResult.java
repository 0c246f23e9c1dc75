package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

/**
 * The floating entrance at the bottom right of the home list; type says which (1 new-user welfare,
 * 2 invite activity), url what it opens.
 */
public class RightEntranceResult implements Serializable {

    private boolean isOpen;
    private int type;
    private String url;

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
