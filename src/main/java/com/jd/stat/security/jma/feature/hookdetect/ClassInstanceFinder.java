/*
 * Lists live heap instances of a class by reflectively calling VMDebug.getInstancesOfClasses. This
 * runs only on API levels P through R. The static block resolves the hidden method once through
 * HiddenApiHelper. findInstances calls it with a one-element class array and flattens the returned
 * array of arrays into a list. Null is returned when the SDK is outside that range, when the call
 * fails, or when the method was never resolved; in that last case invoke on a null Method throws
 * and is caught.
 */
package com.jd.stat.security.jma.feature.hookdetect;

import android.annotation.TargetApi;
import android.os.Build;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.security.hiddenapi.HiddenApiHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class ClassInstanceFinder {
    /**
     * Stays null when the SDK is outside P through R or when the lookup throws.
     */
    private static Method getInstancesMethod;

    static {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.P && sdkInt <= Build.VERSION_CODES.R) {
            try {
                Class<?> vmDebugClass = Class.forName("dalvik.system.VMDebug");
                getInstancesMethod = HiddenApiHelper.findDeclaredMethod(vmDebugClass, "getInstancesOfClasses", Class[].class, boolean.class);
            } catch (Throwable e) {
                if (JLog.enabled) {
                    JLog.logError2("JDMob.Security.VLF", e);
                }
                JLog.logInfo2("JDMob.Security.VLF", "VMClassLoaderFinder static error : " + e.getMessage());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    public synchronized static <T> ArrayList<T> findInstances(Class<T> clazz, boolean countSubClass) {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // Uses the same range as the static block, so the method is only used on versions where a
        // lookup was tried.
        if (sdkInt < Build.VERSION_CODES.P || sdkInt > Build.VERSION_CODES.R) {
            JLog.logInfo("JDMob.Security.VLF", "VMClassLoaderFinder : current sdk is not supported!");
            return null;
        }

        try {
            // Each class in the array gets one inner array in the result; with one class passed,
            // there is one inner array. countSubClass is passed through unchanged, to choose
            // whether subclass instances are included.
            Object[][] instancesArray = invokeGetInstances(new Class<?>[]{clazz}, countSubClass);
            if (instancesArray == null) {
                return null;
            }

            ArrayList<T> instances = new ArrayList<>();
            for (Object[] temp : instancesArray) {
                // The cast is unchecked, so the elements are not type-checked here.
                instances.addAll(Arrays.asList((T[]) temp));
            }
            return instances;
        } catch (Throwable e) {
            // Every failure, including a method that was never resolved, ends in a log entry and a
            // null return instead of an exception.
            JLog.logInfo2("JDMob.Security.VLF", "addHiddenApiExemptions VMClassLoaderFinder choose error ：" + e.getMessage());
            if (JLog.enabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static Object[][] invokeGetInstances(Class<?>[] classes, boolean countSubClass) throws Exception {
        return (Object[][]) getInstancesMethod.invoke(null, classes, countSubClass);
    }
}
