/*
 * Abstract base for step sensors. registerStep drops any earlier listener registration, gets the
 * sensor service from the stored Context, calls the subclass's registerStepListener, and returns
 * isAvailable as it stands afterwards. A StepCallback can be stored through setStepCallback.
 */
package com.jd.location.imu;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class StepSensorBase implements SensorEventListener {
    public interface StepCallback {
        void onStep(int CurrentStep, float x, float y);
    }

    public StepCallback mStepCallback;

    /**
     * Static, so one value is shared by every instance of every subclass.
     */
    public static int CURRENT_SETP = 0;
    public boolean isAvailable = false;
    public SensorManager sensorManager;

    public Context mContext;

    public StepSensorBase(Context context) {
        this.mContext = context;
    }

    public abstract void registerStepListener();

    public abstract void unregisterStep();

    public boolean registerStep() {
        if (sensorManager != null) {
            // Unregistering before dropping the old manager keeps this listener from staying
            // registered on it.
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }
        registerStepListener();

        // Starts false, so this reports false unless registerStepListener sets it.
        return isAvailable;
    }

    public void setStepCallback(StepCallback callback) {
        mStepCallback = callback;

    }

}
