/*
 * Supplies names for tagging monitored events: the simple class name of the Activity behind a
 * context, found by following wrapped base contexts through reflection, and the name of the type
 * enclosing an AspectJ join point.
 */
package com.velvafen.mobile.monitor;

import android.app.Activity;
import android.content.Context;

import org.joor.Reflect;
import org.joor.ReflectException;

import com.velvafen.mobile.monitor.pv.PvMonitor;

import org.aspectj.lang.JoinPoint;

public class MonitorsUtil {
    private static MonitorsUtil instance;
    private boolean showViewInfo;
    private PvMonitor pv;

    private MonitorsUtil() {
    }

    public static MonitorsUtil getInstance() {
        if (instance == null) {
            instance = new MonitorsUtil();
        }
        return instance;
    }

    public PvMonitor getPv() {
        return PvMonitor.getInstance();
    }


    public String findActivity(Context context) {
        Object result;
        // Walk the wrapped base contexts until an Activity is found
        Object current = context;
        // Each step reads the mBase field of the current object; a ReflectException, as on an
        // object without that field, ends the walk with null.
        while (current != null && !(current instanceof Activity)) {
            try {
                current = Reflect.on(current).field("mBase").get();
            } catch (ReflectException e) {
                current = null;
            }
        }
        if (current != null) {
            result = current.getClass().getSimpleName();
        } else {
            // When no Activity is found, the class name of the passed context itself is used.
            Context origin = context;
            result = origin.getClass().getSimpleName();
        }

        return (String) result;
    }

    public String findCallback(JoinPoint joinPoint) {
        return joinPoint.getSourceLocation().getWithinType().getName();
    }


}
