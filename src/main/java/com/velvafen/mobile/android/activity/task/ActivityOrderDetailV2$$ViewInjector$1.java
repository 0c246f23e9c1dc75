/*
 * Click listener for the bottom-left frame. Each click builds a join point from the shared static
 * part, hands it to the click monitor aspect, then calls clickBottomLeft on the activity passed to
 * the constructor. The static part is built once, when the class is initialized, so every click
 * reuses it.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class ActivityOrderDetailV2$$ViewInjector$1
  implements View.OnClickListener
{
  // Static join point for onClick, reported to the click monitor aspect.
  private static JoinPoint.StaticPart clickJoinPoint = null;
  final ActivityOrderDetailV2 target;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("ActivityOrderDetailV2$$ViewInjector.java", ActivityOrderDetailV2$$ViewInjector$1.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$$ViewInjector$1", "android.view.View", "p0", "", "void"), 17);
  }

  ActivityOrderDetailV2$$ViewInjector$1(ActivityOrderDetailV2 target)
  {
    this.target = target;
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      // The listener is passed as both this and target, and the clicked view is the only argument,
      // matching the one-parameter onClick signature built in initJoinPoints.
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
      OnClickMonitor.aspectOf().onClickMonitor(joinPoint);
      // The monitor runs before the handler, so the click is reported even if clickBottomLeft
      // throws.
      this.target.clickBottomLeft();
    }
    catch (Throwable thrown)
    {
      // rethrow never returns normally. The throw keyword only tells the compiler that this path
      // ends, while the caught throwable leaves unchanged.
      throw rethrow(thrown);
    }
  }

  // Rethrows the original throwable unchanged, checked or not.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
