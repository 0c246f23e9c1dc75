package com.jd.sentry.platform;

import android.app.Activity;

/**
 * Stand-in for the Sentry SDK's lifecycle listener base (its name as the tree's copy calls it; not served): the
 * activity and app callbacks that its monitors override. The SDK is never started here, so nothing calls them.
 */
public abstract class b {
    public void onActivityCreated(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onAppBackground() {
    }

    public void onAppForeground() {
    }
}
