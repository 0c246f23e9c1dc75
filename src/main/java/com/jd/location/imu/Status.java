package com.jd.location.imu;

/**
 * Shared state and thresholds of the inertial navigation: fix counters, the distance walked on
 * steps since the last trusted GPS fix, and the GPS quality limits.
 */
public class Status {
    /** GPS fixes since the inertial navigation was last reset. */
    public static int gpsCount = 0;
    /** Steps since the last trusted GPS fix. */
    public static int gpsInsCount = 0;
    /** Metres walked on steps since the last trusted GPS fix. */
    public static double gpsInsDist = 0;

    /** Accuracy / distance (m) up to which a GPS fix counts as good. */
    public static float weakGps = 20f;
    /** Speed (m/s) from which the movement is no longer walking. */
    public static float gpsStepSpeedThreshold = 3f;
    /** Speed (m/s) below which the device counts as standing still. */
    public static float gpsStaticSpeedThreshold = 0.5f;
    /** Steps needed before the inertial position is used. */
    public static int gpsInitThreshold = 10;
}
