package com.tencent.gaya.foundation.internal;

import android.content.Context;

import com.tencent.gaya.framework.SDKContext;

/** Stand-in for the Tencent Gaya framework (not served): what owns a component, its SDK and application contexts. */
public interface ComponentHost {
    SDKContext getSdkContext();

    Context getApplicationContext();
}
