/*
 * Click listener behind the receipt-photo pickup button. After the click monitor is notified, it
 * hands control to the detail screen's beforeTakePhoto and does nothing else.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityOrderDetailV2$ButtonOperatorFactory$9$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ActivityOrderDetailV2$ButtonOperatorFactory$9 buttonOperator;

  static {
    ajc$preClinit();
  }

  // Static join point reported to the click monitor.
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$ButtonOperatorFactory$9$1.class);
    // Built once at class load; describes the public onClick(View) execution that is reported to
    // the monitor.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$9$1", "android.view.View", "v", "", "void"), 1468);
  }

  ActivityOrderDetailV2$ButtonOperatorFactory$9$1(ActivityOrderDetailV2$ButtonOperatorFactory$9 buttonOperator)
  {
    this.buttonOperator = buttonOperator;
  }

  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    // A Throwable from the monitor is rethrown wrapped in a RuntimeException, so beforeTakePhoto
    // is skipped.
    try { OnClickMonitor.aspectOf().onClickMonitor(joinPoint); } catch (Throwable t) { throw new RuntimeException(t); }
    // All further photo handling is left to the screen.
    this.buttonOperator.factory.detail.beforeTakePhoto();
  }
}
