package com.velvafen.response.watcher.http.pojo;

/**
 * The server's envelope: status "ok" or "fail" with its error code and message.
 */
public class ResponseBody {
    private String status;
    private String errorCode;
    private String errorMsg;

    public boolean isOk() {
        return "ok".equals(status);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
