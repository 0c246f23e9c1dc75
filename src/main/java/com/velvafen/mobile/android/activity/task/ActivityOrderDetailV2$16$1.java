/*
 * Click listener for the detail text in the comment info dialog. It reports the click to the click
 * monitor aspect through a join point made from a static part built once at class initialization.
 * It then starts the web view activity on the link held by the enclosing content builder's event.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityOrderDetailV2$16$1
  implements View.OnClickListener
{
  // Static join point for onClick, reported to the click monitor aspect.
  private static JoinPoint.StaticPart clickJoinPoint = null;
  final ActivityOrderDetailV2$16 parent;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$16$1.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$16$1", "android.view.View", "view", "", "void"), 1012);
  }

  ActivityOrderDetailV2$16$1(ActivityOrderDetailV2$16 parent)
  {
    this.parent = parent;
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      // Both this and target are the listener itself, and the clicked view is the single argument,
      // as the signature in initJoinPoints declares.
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
      OnClickMonitor.aspectOf().onClickMonitor(joinPoint);
      // The link is read through parent.event at click time rather than stored here.
      // ActivityOrderDetailV2$16 attaches this listener only after checking the link is non-empty.
      this.parent.owner.startActivity(ActivityWebView.createIntent(this.parent.owner, this.parent.event.info.link));
    }
    catch (Throwable thrown)
    {
      // The caught throwable leaves unchanged through rethrow. The outer throw only satisfies the
      // compiler.
      throw rethrow(thrown);
    }
  }

  // Rethrows the original throwable unchanged, checked or not.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
