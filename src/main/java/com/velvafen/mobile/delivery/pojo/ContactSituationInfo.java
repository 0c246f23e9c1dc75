package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

/**
 * How contacting the receiver went, shown in the contact dialog: a label, and a subtitle with its description.
 */
public class ContactSituationInfo implements Serializable {

    private String title;
    private String subtitle;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
