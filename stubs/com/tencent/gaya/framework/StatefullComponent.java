package com.tencent.gaya.framework;

/**
 * Stand-in for the Tencent Gaya framework (not served): a component base with its own lifecycle owner; the
 * observer's steps do nothing unless a subclass overrides them.
 */
public abstract class StatefullComponent implements LifecycleComponent, LifecycleOwner.LifecycleObserver {
    protected SDKContext sdkContext;

    @Override
    public LifecycleOwner.LifecycleObserver getLifecycleObserver() {
        return this;
    }

    @Override
    public LifecycleOwner newLifecycleOwner() {
        final LifecycleOwner.LifecycleObserver o = this;
        return new LifecycleOwner() {
            public void dispatchOnCreate() { o.onCreate(); }
            public void dispatchOnStart() { o.onStart(); }
            public void dispatchOnResume() { o.onResume(); }
            public void dispatchOnPause() { o.onPause(); }
            public void dispatchOnStop() { o.onStop(); }
            public void dispatchOnDestroy() { o.onDestroy(); }
        };
    }

    @Override
    public void onBizContextChange(SDKContext context) {
        sdkContext = context;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
