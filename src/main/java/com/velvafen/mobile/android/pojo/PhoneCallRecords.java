/*
 * Holds one call record entry, made of an id, a status text and a time string, with getters and
 * setters and Serializable support.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

/**
 * 电话联系明细（取消申述）
 *
 */
public class PhoneCallRecords implements Serializable {
    /**
     * id (integer, optional): 某条通话事件ID ,
     * callStatusDesc (string, optional): 通话状态 ,
     * operateTime (string, optional): 时间
     */

    private int id;

    private String callStatusDesc;

    /**
     * Kept as text exactly as set, with no parsing or formatting of the time here.
     */
    private String operateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCallStatusDesc() {
        return callStatusDesc;
    }

    public void setCallStatusDesc(String callStatusDesc) {
        this.callStatusDesc = callStatusDesc;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }
}
