package com.velvafen.mobile.delivery.pojo;

/**
 * Result of the in-shop face check: result 0 passed, otherwise failed with message.
 */
public class InshopVerifyFaceResult {

    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
