package com.velvafen.mobile.delivery.user.auth.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window setup of the liveness screen: the screen stays on and at full brightness while the face
 * is checked.
 */
public final class LivenessSetup {
    private LivenessSetup() {
    }

    public static void init(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = 1f;
        activity.getWindow().setAttributes(params);
    }
}
