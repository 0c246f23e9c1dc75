package com.baidu.mapapi.common.auth;

/**
 * Stand-in for the Baidu walk-navigation SDK's per-function authorisation record, which no registry serves (its
 * result list, BWAuthResult, is copied in src/main/java): the function type, its status and message.
 */
public class BWAuthFuncResult {
    private int funcType;
    private int activeStatus;
    private String message;

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
