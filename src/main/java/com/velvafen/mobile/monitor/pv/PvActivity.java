/*
 * Declares the three activity lifecycle hooks that ActivityMonitor and PvMonitor both implement.
 */
package com.velvafen.mobile.monitor.pv;

import android.app.Activity;
import android.content.Intent;

public interface PvActivity {

    void onCreate(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
