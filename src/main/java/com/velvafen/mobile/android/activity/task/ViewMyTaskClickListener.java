/*
 * Handles the view-my-tasks button. After the tap is reported to OnClickMonitor through a join
 * point, it opens the task list through RouteNavigator and then closes the order detail screen.
 * The activity comes from the detail screen reached through the owner chain.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.Intent;

import app.navigation.RouteNavigator;
import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ViewMyTaskClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ViewMyTaskOperator owner;

    ViewMyTaskClickListener(ViewMyTaskOperator viewMyTaskOperator) {
        this.owner = viewMyTaskOperator;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivityOrderDetailV2.java", ViewMyTaskClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$18$1", "android.view.View", "v", "", "void"), 1738);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnClickMonitor.aspectOf().onClickMonitor(point);
            // The task list opens on tab 2 (unfinished tasks), brought forward rather than stacked again.
            RouteNavigator.openMyTask(2, Intent.FLAG_ACTIVITY_CLEAR_TOP, this.owner.outer.orderDetailActivity.getActivity());
            // openMyTask is called while the detail activity is still running; if it throws,
            // finish is skipped and the error propagates unchanged.
            this.owner.outer.orderDetailActivity.finish();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
