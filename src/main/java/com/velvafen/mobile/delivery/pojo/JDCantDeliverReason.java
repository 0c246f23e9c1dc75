/*
 * Holds one reason as an int id and a text. It is Serializable, and the refusal screen builds
 * these from SevenFreshRefuseReason to fill its list.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

public class JDCantDeliverReason implements Serializable {
    private int reason_id;		//	原因id
    private String reason_content;	//	原因描述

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
