package app.sdk.api;

/**
 * Lifecycle callbacks with no arguments and no return value.
 */
public interface LifecycleHook {
    void onCreate();

    void onStart();

    void onStop();
}
