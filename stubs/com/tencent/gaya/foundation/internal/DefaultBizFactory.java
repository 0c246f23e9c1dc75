package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.framework.SDKFactory;

/** Stand-in for the Tencent Gaya framework's fallback factory (not served): a business with no own factory. */
public class DefaultBizFactory extends SDKFactory {
    public DefaultBizFactory(int bizId) {
        super(bizId);
    }
}
