package com.tencent.gaya.framework;

/** Stand-in for the Tencent Gaya framework (not served): a lifecycle that sends its steps to observers. */
public interface LifecycleOwner {
    void dispatchOnCreate();

    void dispatchOnStart();

    void dispatchOnResume();

    void dispatchOnPause();

    void dispatchOnStop();

    void dispatchOnDestroy();

    /** An observer of the lifecycle's steps. */
    interface LifecycleObserver {
        void onCreate();

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();
    }
}
