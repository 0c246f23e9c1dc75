package com.tencent.gaya.framework;

/** Stand-in for the Tencent Gaya framework (not served): a component base that keeps the SDK context it is given. */
public abstract class StatelessComponent implements Component {
    protected SDKContext sdkContext;

    public void onCreated(SDKContext context) {
        sdkContext = context;
    }

    public void onBizContextChange(SDKContext context) {
        sdkContext = context;
    }
}
