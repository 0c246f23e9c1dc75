/*
 * Holds the switches that decide how custom and Java crashes are reported, behind one shared
 * default instance. Hosts replace either callback through chained setters, and the getters answer
 * by asking whichever callback is currently set.
 */
package com.weltetia.sdk.jdcrashreport;

public class CrashMobileConfig {

    /**
     * These empty anonymous bodies compile only because the callback types declare no abstract
     * methods, so until a host sets its own config every answer comes from their default methods.
     */
    private ConfigsCallback.CustomCrashConfig customCrashConfig = new ConfigsCallback.CustomCrashConfig() {
    };

    private ConfigsCallback.JavaCrashConfig javaCrashConfig = new ConfigsCallback.JavaCrashConfig() {
    };

    /**
     * The JVM creates instance once, on first use of this holder, so getDefault needs no locking.
     */
    public static final class DefaultHolder {
        public static final CrashMobileConfig instance = new CrashMobileConfig();
    }

    public static CrashMobileConfig getDefault() {
        return DefaultHolder.instance;
    }

    public CrashMobileConfig setCustomCrashConfig(ConfigsCallback.CustomCrashConfig customCrashConfig) {
        // A null argument keeps the current config instead of clearing it, and still returns this
        // for chaining.
        if (customCrashConfig == null) return this;
        this.customCrashConfig = customCrashConfig;
        return this;
    }

    public boolean isNeedSysLogInCustom() {
        if (customCrashConfig != null) {
            return customCrashConfig.isNeedSysLog();
        }
        return true;
    }

    public CrashMobileConfig setJavaCrashConfig(ConfigsCallback.JavaCrashConfig javaCrashConfig) {
        if (javaCrashConfig == null) return this;
        this.javaCrashConfig = javaCrashConfig;
        return this;
    }

    public boolean isNeedAllThreadStackInCustom() {
        if (customCrashConfig != null) {
            return customCrashConfig.isNeedAllThreadStack();
        }
        return true;
    }

    public boolean isAddCrashStackMd5InCustom() {
        if (customCrashConfig != null) {
            return customCrashConfig.addCustomCrashStackMd5();
        }
        return false;
    }

    public boolean isAddCrashStackMd5InJava() {
        if (javaCrashConfig != null) {
            return javaCrashConfig.addJavaCrashStackMd5();
        }
        return false;
    }

}
