/*
 * Click listener for the ok control of ActivityFinishOrderMapDialog. Each click builds a join
 * point from the static part prepared when the class loads, reports it to the OnClickMonitor
 * aspect, and then calls the activity's ok method. Any throwable, checked or not, is rethrown
 * unchanged through rethrow$.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class ActivityFinishOrderMapDialog$$ViewInjector$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ActivityFinishOrderMapDialog target;

    static {
        ajc$preClinit();
    }

    // Static join point describing onClick, reported to the click monitor
    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivityFinishOrderMapDialog$$ViewInjector.java",
                ActivityFinishOrderMapDialog$$ViewInjector$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.velvafen.mobile.android.activity.ActivityFinishOrderMapDialog$$ViewInjector$2", "android.view.View",
                "p0", "", "void"), 27);
    }

    ActivityFinishOrderMapDialog$$ViewInjector$2(ActivityFinishOrderMapDialog activityFinishOrderMapDialog) {
        this.target = activityFinishOrderMapDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            // Reporting comes first, so an exception from the monitor keeps ok from running.
            OnClickMonitor.aspectOf().onClickMonitor(point);
            this.target.ok();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T lets checked throwables pass out of onClick without being wrapped.
        throw (T) thrown;
    }
}
