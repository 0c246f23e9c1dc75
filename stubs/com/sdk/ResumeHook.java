/** Stand-in for the SDK hook that the older main screen calls on resume, which no registry serves: only the member it calls. */
package com.sdk;

import android.app.Activity;

public class ResumeHook {

    /** Told that the given screen came to the front; the stand-in has nothing to track. */
    public static void onResume(Activity activity) {
    }
}
