/*
 * Serializable pair of a reason id and its display text, so instances can travel in a Bundle or
 * Intent extra.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class JDCantDeliverReason implements Serializable{
    private int reason_id;
    private String reason_content;

    public int getReason_id() {
        return reason_id;
    }

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason_content() {
        return reason_content;
    }

    public void setReason_content(String reason_content) {
        this.reason_content = reason_content;
    }
}
