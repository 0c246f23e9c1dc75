/*
 * One call record with an integer id, a status description and an operation time kept as text. It
 * is Serializable so it can be written with Java serialization.
 */
package com.velvafen.mobile.land.pojo;

import java.io.Serializable;

public class PhoneCallRecords implements Serializable {

    private String callStatusDesc;
    /**
     * The time stays a String; nothing here parses it or checks its format.
     */
    private String operateTime;
    private int id;

    public String getCallStatusDesc() {
        return callStatusDesc;
    }

    public int getId() {
        return id;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setCallStatusDesc(String callStatusDesc) {
        this.callStatusDesc = callStatusDesc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }
}
