package com.tencent.gaya.framework;

/** Stand-in for the Tencent Gaya framework (not served): a business that is told its SDK context. */
public interface BizContainer {
    void onContextRegistered(SDKContext context);
}
