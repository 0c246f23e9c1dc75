/*
 * Pairs a success flag with a ResponseBody whose error details the getters expose.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.basic.module.pojo.network.ResponseBody;

public class OnGetDataEvent {
    public boolean isSuccess;
    public ResponseBody respons;
    private String errorCode = "";
    private String errorMessage = "";

    public OnGetDataEvent(boolean isSuccess, ResponseBody respons) {
        this.isSuccess = isSuccess;
        this.respons = respons;
    }

    /**
     * Copies the response's error code into the field on each call. With a null response, the last
     * copied value comes back, or the initial empty string if none was ever copied.
     */
    public String getErrorCode() {
        if (respons != null) {
            errorCode = respons.getErrorCode();
        }
        return errorCode;
    }

    public String getErrorMeesage() {
        if (respons != null) {
            errorMessage = respons.getErrorMsg();
        }
        return errorMessage;
    }
}
