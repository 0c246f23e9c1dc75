package com.weltetia.app.mall.bundle.jdrhsdk.api;

/** Stand-in for the weltetia risk-verification SDK, which no registry serves: only the members this app calls. */
public interface JDDortaNorListener {
    void onHandleSuccess(JDDortaNorData data);

    void onHandleFail(JDDortaNorError error);
}
