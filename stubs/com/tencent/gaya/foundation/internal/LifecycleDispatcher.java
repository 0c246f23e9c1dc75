package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.framework.LifecycleOwner;
import com.tencent.gaya.framework.SDKContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the Tencent Gaya framework (not served): sends each lifecycle step to its registered observers. */
public class LifecycleDispatcher implements LifecycleOwner {
    private final SDKContext context;
    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();

    public LifecycleDispatcher(SDKContext context) {
        this.context = context;
    }

    public void registerObserver(LifecycleObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    public void dispatchOnCreate() {
        for (LifecycleObserver o : observers) {
            o.onCreate();
        }
    }

    public void dispatchOnStart() {
        for (LifecycleObserver o : observers) {
            o.onStart();
        }
    }

    public void dispatchOnResume() {
        for (LifecycleObserver o : observers) {
            o.onResume();
        }
    }

    public void dispatchOnPause() {
        for (LifecycleObserver o : observers) {
            o.onPause();
        }
    }

    public void dispatchOnStop() {
        for (LifecycleObserver o : observers) {
            o.onStop();
        }
    }

    public void dispatchOnDestroy() {
        for (LifecycleObserver o : observers) {
            o.onDestroy();
        }
    }
}
