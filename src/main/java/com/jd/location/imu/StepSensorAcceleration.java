package com.jd.location.imu;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Step sensor on the accelerometer: feeds the acceleration modulus to
 * {@link StepSensorAccelerationSystem}, which reports the steps to the callback.
 */
public class StepSensorAcceleration extends StepSensorBase {

    public StepSensorAcceleration(Context context) {
        super(context);
    }

    @Override
    public void registerStepListener() {
        StepSensorAccelerationSystem.getInstance().setStepCallback(mStepCallback);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        isAvailable = sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void unregisterStep() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            StepSensorAccelerationSystem.getInstance().detectorNewStep((float) Math.sqrt(x * x + y * y + z * z));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
