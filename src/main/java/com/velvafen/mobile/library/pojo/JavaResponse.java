package com.velvafen.mobile.library.pojo;

/**
 * Envelope of the older Java-backend answers that JavaServiceCallback reads: a success flag and,
 * on failure, an error message.
 */
public class JavaResponse {
    private boolean success;
    private String errorMsg;

    public boolean isOk() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
