package com.jd.stat.security.hiddenapi;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the native hidden-API bridge of the stat/security SDK (HiddenApiHelper is copied in
 * src/main/java/com/jd/stat), which no registry serves: without its native library, the lookups are plain
 * reflection, so members that the platform hides are not found.
 */
public final class NativeByPassBridge {

    private NativeByPassBridge() {
    }

    public static Method getDeclaredMethod(Object target, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        return ((Class<?>) target).getDeclaredMethod(methodName, parameterTypes);
    }

    /** A missing field comes wrapped, as from the reflective Class.getDeclaredField call on older systems. */
    public static Field getDeclaredField(Class<?> target, String fieldName) throws InvocationTargetException {
        try {
            return target.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new InvocationTargetException(e);
        }
    }
}
