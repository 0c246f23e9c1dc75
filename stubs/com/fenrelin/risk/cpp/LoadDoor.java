package com.fenrelin.risk.cpp;

/**
 * Stand-in for the risk SDK's JNI bridge (its native library is not served): a system property is read through
 * android.os.SystemProperties rather than native code; empty when it can't be read. The file-stat ids come from
 * native code alone, so there are none (empty).
 */
public class LoadDoor {

    private static final LoadDoor INSTANCE = new LoadDoor();

    public static LoadDoor getInstance() {
        return INSTANCE;
    }

    public String getSystemPropFromJni(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getFileStatFromJni() {
        return "";
    }
}
