package com.velvafen.mobile.library.http.request;

/**
 * Why a plain HTTP request failed: the status code (0 when no answer came) and its message.
 */
public class HttpRequestError {
    private final int code;
    private final String message;

    public HttpRequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
