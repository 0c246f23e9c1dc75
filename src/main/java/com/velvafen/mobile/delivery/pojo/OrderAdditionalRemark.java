package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

/**
 * Extra remark shown on the order detail: a title line and its body.
 */
public class OrderAdditionalRemark implements Serializable {

    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
