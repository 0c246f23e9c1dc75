/*
 * Wraps the given callbacks in a new SafelyActivityLifecycleCallbacks on each call and returns it
 * typed as the plain interface.
 */
package app.launch.observer;

import android.app.Application;

import com.velvafen.mobile.delivery.common.managers.lifecycles.SafelyActivityLifecycleCallbacks;

import org.jetbrains.annotations.NotNull;

public final class SafeCallbacks {
    @NotNull
    public static final Application.ActivityLifecycleCallbacks wrapSafely(@NotNull Application.ActivityLifecycleCallbacks callbacks) {
        return new SafelyActivityLifecycleCallbacks(callbacks);
    }
}
