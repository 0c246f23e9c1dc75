/*
 * Launches by queuing WORK_MSG_PREPARE_DETECTOR on the base class's work thread once camera
 * permission is granted, so the subclass's prepareDetector runs off the main thread.
 */
package com.jd.aips.verify;

import com.jd.aips.verify.config.VerifyConfig;
import com.jd.aips.verify.tracker.BaseVerifyTracker;

import common.annotation.ClassMarker;

@ClassMarker
public abstract class SdkLauncherActivity<C extends VerifyConfig, P extends SdkVerifyParams<C>, T extends BaseVerifyTracker, S extends SdkVerifySession<C, P, T>, E extends SdkVerifyEngine<P, S>> extends BaseLauncherActivity<C, P, T, S, E> {
    @Override
    public void doLaunch() {
        // Posting is skipped when the activity is finishing or the work thread was stopped, since
        // workHandler would then be null.
        if (!isCompleted()) {
            workHandler.sendMessage(workHandler.obtainMessage(WORK_MSG_PREPARE_DETECTOR));
        }
    }
}
