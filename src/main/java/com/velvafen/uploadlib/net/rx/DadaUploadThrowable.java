/*
 * An upload error that carries an error code, a message and the API response. The message also
 * goes to Throwable, so getMessage and getErrorMessage return the same string.
 */
package com.velvafen.uploadlib.net.rx;

import com.velvafen.uploadlib.pojo.UploadApiResponse;

/**
 * It extends Throwable rather than Exception, so a catch block for Exception does not catch it.
 */
public class DadaUploadThrowable extends Throwable {
    private final String errorCode;

    private final String errorMessage;
    private final UploadApiResponse apiResponse;

    public DadaUploadThrowable(String errorCode, String errorMessage, UploadApiResponse apiResponse) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.apiResponse = apiResponse;
    }

    public UploadApiResponse getApiResponse() {
        return apiResponse;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
