/*
 * Steps the camera through a list of exposure compensation settings on a countdown timer, then
 * reports completion. The constructor turns the given strings into fractions. start reads the
 * device's compensation range and runs a timer. Each tick maps the next fraction into that range,
 * applies it and records the integer used. The tick callbacks share the volatile cancelled and
 * compensationSet flags with cancel and resetExposure, while the timer reference is guarded by the
 * controller's lock. resetExposure only undoes anything after a tick has applied a compensation.
 */
package com.jd.aips.verify.face.capture;

import android.os.CountDownTimer;

import com.jd.aips.camera.CameraDelegate;
import com.jd.aips.verify.face.FaceVerifyCallback;

import common.annotation.ClassMarker;

import java.util.ArrayList;
import java.util.List;

public class ExposureController {

    private final CameraDelegate camera;
    private final int durationMs;
    private final int intervalMs;
    /**
     * Holds the fractions in input order; it may be shorter than the input list, since parsing
     * stops early.
     */
    private final List<Float> parsedValues;
    private final boolean lockAutoExposure;
    /**
     * Holds one applied integer per completed tick, so its size is also the index of the next
     * fraction to apply.
     */
    private List<Integer> compensationValues;
    private CountDownTimer exposureTimer;
    private volatile boolean compensationSet = false;
    private volatile boolean cancelled = false;
    private FaceVerifyCallback verifyCallback;

    public ExposureController(CameraDelegate camera, int durationMs, int intervalMs, List<String> values, boolean lockAutoExposure, FaceVerifyCallback verifyCallback) {
        this.camera = camera;
        this.durationMs = durationMs;
        this.intervalMs = intervalMs;
        parsedValues = new ArrayList<>();
        this.verifyCallback = verifyCallback;
        this.lockAutoExposure = lockAutoExposure;
        try {
            for (String value : values) {
                parsedValues.add(Float.parseFloat(value));
            }
        } catch (Exception ignore) {
            // Parsing stops at the first invalid value.
        }
        compensationValues = new ArrayList<>(values.size());
    }

    public List<Integer> getCompensationValues() {
        return compensationValues;
    }

    public List<Float> getParsedValues() {
        return parsedValues;
    }

    /**
     * Puts compensation back to 0 and releases the auto exposure lock if it was taken. The flag is
     * cleared first, so a repeated call does nothing until another tick applies a value.
     */
    public synchronized void resetExposure() {
        if (compensationSet) {
            compensationSet = false;
            try {
                camera.setExposureCompensation(0);
                if (lockAutoExposure) {
                    camera.setAutoExposureLock(false);
                }
            } catch (Exception e) {
                if (verifyCallback != null) {
                    verifyCallback.onError(1, e);
                }
            }
        }
    }

    /**
     * A second start replaces any running timer and discards values recorded by the earlier run.
     */
    public synchronized void start(final ExposureCallback callback) {
        cancelled = false;
        if (exposureTimer != null) {
            exposureTimer.cancel();
            exposureTimer = null;
        }
        compensationValues.clear();
        CountDownTimer timer = null;
        try {
            int[] range = camera.getExposureCompensationRange();
            if (range != null && range.length == 2) {
                int min = range[0];
                int max = range[1];
                int current = camera.getExposureCompensation();
                String.format("camera exposure compensation min: %d, max: %d, current: %d", min, max, current);
                timer = new ExposureCountDownTimer(durationMs, intervalMs, max, min, callback);
            }
        } catch (Exception ignore) {
            // Without a readable compensation range no timer is started.
        }
        this.exposureTimer = timer;
        // If the range is missing, is not two elements long, or reading it threw, the callback
        // completes at once on the calling thread, with no compensation applied.
        if (exposureTimer != null) {
            exposureTimer.start();
        } else {
            callback.onComplete();
        }
    }

    /**
     * Only the first call after a start acts. Ticks that are already queued see the flag and stop
     * their own timer.
     */
    public synchronized void cancel() {
        if (!cancelled) {
            cancelled = true;
            if (exposureTimer != null) {
                exposureTimer.cancel();
                exposureTimer = null;
            }
            compensationValues.clear();
        }
    }

    @ClassMarker
    public interface ExposureCallback {
        @ClassMarker
        void onComplete();
    }

    private class ExposureCountDownTimer extends CountDownTimer {
        private final int max;
        private final int min;
        private final ExposureCallback callback;

        ExposureCountDownTimer(int durationMs, int intervalMs, int max, int min, final ExposureCallback callback) {
            super(durationMs, intervalMs);
            this.max = max;
            this.min = min;
            this.callback = callback;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (cancelled) {
                // This calls the timer's own cancel, not the controller's, so it stops ticking
                // without touching the flag or the recorded values.
                cancel();
            } else {
                int index = compensationValues.size();
                // Once every fraction has been applied, the remaining ticks do nothing until
                // onFinish.
                if (index >= parsedValues.size()) {
                    return;
                }
                try {
                    compensationSet = true;
                    if (lockAutoExposure) {
                        camera.setAutoExposureLock(true);
                    }
                    // Each parsed value is a position within the compensation range.
                    int compensation = Math.round(min + (max - min) * parsedValues.get(index));
                    compensationValues.add(compensation);
                    camera.setExposureCompensation(compensation);
                } catch (Exception e) {
                    if (verifyCallback != null) {
                        verifyCallback.onError(1, e);
                    }
                    // This stops only this timer, so onFinish never runs and the start callback is
                    // not completed for this run.
                    cancel();
                }
            }
        }

        @Override
        public void onFinish() {
            if (cancelled) {
                cancel();
            } else {
                synchronized (ExposureController.this) {
                    // The reference is cleared under the lock so that a later cancel or start does
                    // not act on a finished timer. The callback is invoked outside the lock.
                    exposureTimer = null;
                }
                callback.onComplete();
            }
        }
    }
}
