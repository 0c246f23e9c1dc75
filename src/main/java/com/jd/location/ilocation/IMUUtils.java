package com.jd.location.ilocation;

import java.util.ArrayDeque;

/**
 * Stillness detection on the IMU: keeps the last samples of the accelerometer and gyroscope
 * moduli and tells whether the device lies still (small spread of the acceleration, small
 * rotation rate) over that window.
 */
public class IMUUtils {
    private static final int WINDOW = 50;
    /** Largest spread (m/s^2) of the acceleration modulus that still counts as lying still. */
    private static final double ACC_STD_TH = 0.15;
    /** Largest mean rotation rate (rad/s) that still counts as lying still. */
    private static final double GYR_MEAN_TH = 0.05;

    private static final ArrayDeque<Double> sAcc = new ArrayDeque<Double>();
    private static final ArrayDeque<Double> sGyr = new ArrayDeque<Double>();
    private static volatile boolean sStill = false;

    public static synchronized void handleIMUData(float[] acc, float[] gyr) {
        if (acc == null || gyr == null || acc.length < 3 || gyr.length < 3) {
            return;
        }
        sAcc.addLast(Math.sqrt(acc[0] * acc[0] + acc[1] * acc[1] + acc[2] * acc[2]));
        sGyr.addLast(Math.sqrt(gyr[0] * gyr[0] + gyr[1] * gyr[1] + gyr[2] * gyr[2]));
        while (sAcc.size() > WINDOW) {
            sAcc.removeFirst();
        }
        while (sGyr.size() > WINDOW) {
            sGyr.removeFirst();
        }
        if (sAcc.size() < WINDOW) {
            sStill = false;
            return;
        }
        double mean = 0;
        for (double v : sAcc) {
            mean += v;
        }
        mean /= sAcc.size();
        double var = 0;
        for (double v : sAcc) {
            var += (v - mean) * (v - mean);
        }
        double std = Math.sqrt(var / sAcc.size());
        double gyrMean = 0;
        for (double v : sGyr) {
            gyrMean += v;
        }
        gyrMean /= sGyr.size();
        sStill = std < ACC_STD_TH && gyrMean < GYR_MEAN_TH;
    }

    /** True when the last window of samples shows the device lying still. */
    public static boolean isStill() {
        return sStill;
    }
}
