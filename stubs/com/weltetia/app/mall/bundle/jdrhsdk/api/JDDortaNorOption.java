package com.weltetia.app.mall.bundle.jdrhsdk.api;

/** Stand-in for the weltetia risk-verification SDK, which no registry serves: only the members this app calls. */
public class JDDortaNorOption {
    private String response;

    /** The server response that asked for verification. */
    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
