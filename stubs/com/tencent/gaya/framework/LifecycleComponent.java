package com.tencent.gaya.framework;

/** Stand-in for the Tencent Gaya framework (not served): a component that follows a lifecycle. */
public interface LifecycleComponent extends Component {
    LifecycleOwner.LifecycleObserver getLifecycleObserver();

    LifecycleOwner newLifecycleOwner();

    void onBizContextChange(SDKContext context);
}
