/*
 * Register a subclass with Application.registerActivityLifecycleCallbacks and override only the
 * callbacks it needs; every other one stays a no-op.
 */
package app.lifecycle3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Empty implementation of [Application.ActivityLifecycleCallbacks] as an adapter for
 * inheriting classes.
 */
@SuppressLint("CamelCaseDetector")
public class LifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {

    /**
     * savedInstanceState is null on a first launch and non-null when the activity is recreated
     * with saved state.
     */
    @Override
    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity) {
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
    }
}
