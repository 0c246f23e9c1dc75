package com.tencent.gaya.framework;

import android.content.Context;

/** Stand-in for the Tencent Gaya framework (not served): a business's context; components come from its delegate. */
public class SDKContext {
    private final Context context;
    private final int bizId;
    private final SDKDelegate delegate;

    public SDKContext(Context context, int bizId, SDKDelegate delegate) {
        this.context = context;
        this.bizId = bizId;
        this.delegate = delegate;
    }

    public Context getContext() {
        return context;
    }

    public int getBizId() {
        return bizId;
    }

    public <Comp extends Component> Comp getComponent(Class<Comp> clz) {
        return delegate.getComponent(clz);
    }
}
