package com.jd.stat.security.jma.feature.hookdetect;

/**
 * Stand-in for the stat SDK's root-check lists (its name as the tree's copy calls it; not served): the commonly
 * known root manager apps (FailureReporter), root-hiding and hook apps (extraRootPackages), the folders searched
 * for su (binaryPaths) and the mount points that must not be writable (ErrorLogger).
 */
public final class BaseTaskCardPresenter {
    public static final String[] FailureReporter = {
            "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su", "com.topjohnwu.magisk"};

    public static final String[] extraRootPackages = {
            "com.devadvance.rootcloak", "com.devadvance.rootcloakplus", "de.robv.android.xposed.installer",
            "com.saurik.substrate", "com.zachspong.temprootremovejb", "com.amphoras.hidemyroot"};

    public static final String[] binaryPaths = {
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/",
            "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/xbin/", "/cache/", "/data/"};

    public static final String[] ErrorLogger = {
            "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc"};
}
