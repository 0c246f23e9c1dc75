/*
 * Click listener behind the mark-arrived button. Once the click monitor has been notified, it asks
 * the shared OrderOperation to mark the screen's order arrived. It passes the screen's activity,
 * null as the fourth argument, and true for both flags.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityOrderDetailV2$ButtonOperatorFactory$7$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ActivityOrderDetailV2$ButtonOperatorFactory$7 buttonOperator;

  static {
    ajc$preClinit();
  }

  // Static join point reported to the click monitor.
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$ButtonOperatorFactory$7$1.class);
    // Built once at class load; describes the public onClick(View) execution that is reported to
    // the monitor.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$7$1", "android.view.View", "v", "", "void"), 1414);
  }

  ActivityOrderDetailV2$ButtonOperatorFactory$7$1(ActivityOrderDetailV2$ButtonOperatorFactory$7 buttonOperator)
  {
    this.buttonOperator = buttonOperator;
  }

  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    // A Throwable from the monitor is rethrown wrapped in a RuntimeException, so arrive is never
    // called in that case.
    try { OnClickMonitor.aspectOf().onClickMonitor(joinPoint); } catch (Throwable t) { throw new RuntimeException(t); }
    // Runs straight from the click with no confirmation dialog, unlike the accept and pickup
    // buttons.
    OrderOperation.getInstance().arrive(this.buttonOperator.factory.detail.getActivity(), true, this.buttonOperator.factory.detail.order, null, true);
  }
}
