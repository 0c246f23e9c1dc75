package com.velvafen.mobile.delivery.user.auth.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Tells whether the phone is held upright (gravity along its y axis). After three seconds the check
 * is skipped, so phones without the sensor, or held a little tilted, can still go on.
 */
public class SensorChecker implements SensorEventListener {
    private static final long SKIP_AFTER_MS = 3000;

    public float sensorValue;
    private final SensorManager sensorManager;
    private final long start = SystemClock.uptimeMillis();

    public SensorChecker(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public boolean isVertical() {
        return sensorValue >= 8;
    }

    public boolean isCheckSkipped() {
        return SystemClock.uptimeMillis() - start > SKIP_AFTER_MS;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        sensorValue = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void release() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}
