/*
 * Forwards a click to ActivityOrderMap.refreshNewOrder after reporting it to OnClickMonitor. Each
 * click builds a join point from the static part prepared when the class loads, hands it to the
 * monitor, then triggers the refresh; any throwable is rethrown unchanged through the generic
 * rethrow helper.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class RefreshOrderClickListener implements View.OnClickListener {
    final ActivityOrderMap target;
    RefreshOrderClickListener(ActivityOrderMap target){
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
            OnClickMonitor.aspectOf().onClickMonitor(point);
            // The refresh still obeys refreshNewOrder's guards, so clicks during a refresh or
            // before the map loads do nothing.
            target.refreshNewOrder();
        } catch (Throwable thrown) {
            throw RefreshOrderClickListener.<RuntimeException>rethrow(thrown);
        }
    }

    private static JoinPoint.StaticPart onClickJoinPoint;
    static {
      initJoinPoints();
    }
    
    private static void initJoinPoints() {
      Factory factory = new Factory("ActivityOrderMap$$ViewInjector.java",
          RefreshOrderClickListener.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
          "1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderMap$$ViewInjector$1",
          "android.view.View", "p0", "", "void"), 20);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
    
}
