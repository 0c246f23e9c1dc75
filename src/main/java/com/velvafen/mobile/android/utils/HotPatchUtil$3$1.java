/*
 * Listener for the negative button of the restart dialog built by HotPatchUtil$3. A click is only
 * reported to the OnClickMonitor aspect, through a join point built by hand, and the app keeps
 * running.
 */
package com.velvafen.mobile.android.utils;

import android.content.DialogInterface;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class HotPatchUtil$3$1 implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final HotPatchUtil$3 callback;

    static {
        // The static part is built once when the class loads, before any click needs it.
        initJoinPoints();
    }

    // describes onClick for the click monitor aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("HotPatchUtil.java", HotPatchUtil$3$1.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.utils.HotPatchUtil$3$1",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 212);
    }

    HotPatchUtil$3$1(HotPatchUtil$3 callback) {
        this.callback = callback;
        // never runs; keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The join point carries this listener as both this and target, and boxes which, so
            // the aspect receives both onClick arguments as objects.
            JoinPoint point = Factory.makeJP(onClickPart, this, this, dialog, Conversions.intObject(which));
            OnClickMonitor.aspectOf().onClickMonitor(point);
        } catch (Throwable thrown) {
            // rethrow lets a checked Throwable from the aspect leave onClick, which declares none,
            // without wrapping it.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable object is thrown as is;
        // the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
