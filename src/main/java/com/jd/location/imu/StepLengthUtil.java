package com.jd.location.imu;

/**
 * Step length from the acceleration wave of one step: length = K * (peak - valley). K is
 * calibrated from GPS by LocationInsSystem (GPS distance / summed waves, accepted between 0.05
 * and 0.25); a wave of about 5 m/s^2 then gives about 0.75 m.
 */
public class StepLengthUtil {
    public static float K = 0.15f;

    /** The step's wave height (peak - valley of the acceleration modulus). */
    public static float countOneStepWaveLength(float topWave, float lowWave) {
        float diff = topWave - lowWave;
        return diff > 0 ? diff : 0f;
    }

    /** The step length in metres. */
    public static float countOneStepLength(float topWave, float lowWave) {
        return K * countOneStepWaveLength(topWave, lowWave);
    }
}
