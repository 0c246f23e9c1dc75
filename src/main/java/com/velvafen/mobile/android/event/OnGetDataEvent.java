/*
 * Base for network-result carriers, holding a success flag and the response body, with error code
 * and message read from that body.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.pojo.network.ResponseBody;

/**
 * 请求网络数据的事件基类
 */

public class OnGetDataEvent {
    public boolean isSuccess ;
    public ResponseBody respons;
    private String errorCode = "";
    private String errorMessage = "";

    /**
     * The constructor is package-private, so only classes in this package can call it, including
     * the public subclasses here.
     */
    OnGetDataEvent(boolean isSuccess, ResponseBody respons){
        this.isSuccess = isSuccess;
        this.respons = respons;
    }

    /**
     * Each call refreshes the cached value from respons. While respons is null, the last cached
     * value is returned, which is the initial empty string if no earlier call found a response.
     * getErrorMeesage follows the same rule.
     */
    public String getErrorCode() {
        if(this.respons != null){
            this.errorCode = this.respons.getErrorCode();
        }
        return errorCode;
    }
    public String getErrorMeesage() {
        if(this.respons != null){
            this.errorMessage = this.respons.getErrorMsg();
        }
        return errorMessage;
    }


}
