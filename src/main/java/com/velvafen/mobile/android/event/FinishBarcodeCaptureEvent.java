/*
 * Carries one force-finish flag. The no-argument constructor leaves it false, and the other takes
 * it from its argument.
 */
package com.velvafen.mobile.android.event;

public class FinishBarcodeCaptureEvent {

    private boolean isForceFinish;

    public FinishBarcodeCaptureEvent() {
    }

    public FinishBarcodeCaptureEvent(boolean forceFinish) {
        isForceFinish = forceFinish;
    }

    public boolean isForceFinish() {
        return isForceFinish;
    }

    public void setForceFinish(boolean forceFinish) {
        isForceFinish = forceFinish;
    }
}
