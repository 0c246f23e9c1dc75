/*
 * Finds a class's declared methods and fields by a route chosen from the Android version. API 29
 * (Q) and above goes to NativeByPassBridge; older versions call Class.getDeclaredMethod or
 * getDeclaredField through Method.invoke on Class.class.
 */
package com.jd.stat.security.hiddenapi;

import android.os.Build;

import com.jd.stat.common.EncryptUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HiddenApiHelper {
    static {
        // Runs once at class initialisation, before either lookup can run.
        EncryptUtil.tryLoadLibrary();
    }

    public static Method findDeclaredMethod(Object target, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return NativeByPassBridge.getDeclaredMethod(target, methodName, parameterTypes);
        }
        // target becomes the receiver of getDeclaredMethod, so it must be a Class object; errors
        // thrown inside the lookup surface wrapped in InvocationTargetException.
        return (Method) Class.class.getMethod("getDeclaredMethod", String.class, Class[].class).invoke(target, methodName, parameterTypes);
    }

    public static Field findDeclaredField(Class target, String fieldName) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return NativeByPassBridge.getDeclaredField(target, fieldName);
        }
        return (Field) Class.class.getMethod("getDeclaredField", String.class).invoke(target, fieldName);
    }
}
