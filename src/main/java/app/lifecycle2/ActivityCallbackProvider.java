package app.lifecycle2;

import android.app.Activity;

/**
 * offers the activity lifecycle callback
 */
public interface ActivityCallbackProvider {
    /**
     * Supplies the callback that receives attach and detach for an Activity.
     */
    LifecycleCallback<Activity> getActivityCallback();
}
