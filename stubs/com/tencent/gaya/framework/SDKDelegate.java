package com.tencent.gaya.framework;

/** Stand-in for the Tencent Gaya framework (not served): what an SDK context asks of its component manager. */
public abstract class SDKDelegate {
    public abstract BizOptions getBizOptions();

    public abstract <Comp extends Component> Comp getComponent(Class<Comp> clz);

    public abstract LifecycleOwner getLifecycle();

    public abstract void registerBiz(BizContainer biz);

    public abstract void registerComponent(Class<? extends Component> clz, LifecycleComponent lifecycleComponent);

    public abstract void unregisterComponent(LifecycleComponent lifecycleComponent);
}
