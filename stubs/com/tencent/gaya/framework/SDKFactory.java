package com.tencent.gaya.framework;

import android.content.Context;

/** Stand-in for the Tencent Gaya framework (not served): a business's component factory, made for a business id. */
public abstract class SDKFactory {
    protected final int bizId;
    protected Context context;
    protected BizOptions options;

    protected SDKFactory(int bizId) {
        this.bizId = bizId;
    }

    public void doInitialize(Context applicationContext, BizOptions options) {
        this.context = applicationContext;
        this.options = options;
    }
}
