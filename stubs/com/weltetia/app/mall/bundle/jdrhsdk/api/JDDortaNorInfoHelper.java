package com.weltetia.app.mall.bundle.jdrhsdk.api;

import jd.wjlogin_sdk.common.WJLoginHelper;

/** Stand-in for the weltetia risk-verification SDK, which no registry serves: only the members this app calls. */
public interface JDDortaNorInfoHelper {
    String getEid();

    String getUnionwsws();

    String getUuid();

    WJLoginHelper getWJLoginHelper();

    boolean isAppForeground();

    boolean isAgreePrivacy();
}
