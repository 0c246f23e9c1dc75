package com.weltetia.sdk.jdcrashreport;

/**
 * Stand-in for the crash-report SDK's switch callbacks, which no registry serves (its config holder,
 * CrashMobileConfig, is copied in src/main/java): each switch defaults to the value CrashMobileConfig falls back
 * to when no callback is set.
 */
public final class ConfigsCallback {

    private ConfigsCallback() {
    }

    /** Switches for reports of caught exceptions. */
    public interface CustomCrashConfig {
        default boolean isNeedSysLog() {
            return true;
        }

        default boolean isNeedAllThreadStack() {
            return true;
        }

        default boolean addCustomCrashStackMd5() {
            return false;
        }
    }

    /** Switches for reports of uncaught Java crashes. */
    public interface JavaCrashConfig {
        default boolean addJavaCrashStackMd5() {
            return false;
        }
    }
}
