/*
 * Click listener for the locate control of ActivityFinishOrderMapDialog. Each click builds a join
 * point from the static part prepared when the class loads, passes it to the OnClickMonitor
 * aspect, and then calls the activity's locate method. Any throwable is passed on unchanged
 * through rethrow$, not wrapped, even though onClick declares no checked exceptions.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class ActivityFinishOrderMapDialog$$ViewInjector$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ActivityFinishOrderMapDialog target;

    static {
        ajc$preClinit();
    }

    // Static join point describing onClick, reported to the click monitor
    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivityFinishOrderMapDialog$$ViewInjector.java",
                ActivityFinishOrderMapDialog$$ViewInjector$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.velvafen.mobile.android.activity.ActivityFinishOrderMapDialog$$ViewInjector$1", "android.view.View",
                "p0", "", "void"), 18);
    }

    ActivityFinishOrderMapDialog$$ViewInjector$1(ActivityFinishOrderMapDialog activityFinishOrderMapDialog) {
        this.target = activityFinishOrderMapDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            // The monitor runs before locate, so if the monitor throws, the click never reaches
            // the activity.
            OnClickMonitor.aspectOf().onClickMonitor(point);
            this.target.locate();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave a method that declares none,
        // keeping its original type.
        throw (T) thrown;
    }
}
