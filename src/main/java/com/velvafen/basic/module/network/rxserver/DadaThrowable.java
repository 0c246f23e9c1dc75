/*
 * Checked error that carries a server error code and message together with the ApiResponse they
 * came from, so a handler can read all three from one object.
 */
package com.velvafen.basic.module.network.rxserver;

import com.velvafen.basic.module.pojo.network.ApiResponse;

public class DadaThrowable extends Throwable {
    private final ApiResponse apiResponse;
    private final String errorCode;
    private final String errorMessage;

    public DadaThrowable(String errorCode, String errorMessage, ApiResponse apiResponse){
        // The message is also passed up, so getMessage() and getErrorMessage() return the same
        // text.
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.apiResponse = apiResponse;
    }

    public ApiResponse getApiResponse() {
        return apiResponse;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
