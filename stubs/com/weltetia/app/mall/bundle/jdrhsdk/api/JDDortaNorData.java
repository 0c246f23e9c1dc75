package com.weltetia.app.mall.bundle.jdrhsdk.api;

/** Stand-in for the weltetia risk-verification SDK, which no registry serves: only the members this app calls. */
public class JDDortaNorData {
    public String data;
    public String jsonStr;

    public JDDortaNorData(String data, String jsonStr) {
        this.data = data;
        this.jsonStr = jsonStr;
    }
}
