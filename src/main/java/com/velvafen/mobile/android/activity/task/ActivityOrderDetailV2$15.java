/*
 * Click listener for the goods list dialog's other action. Each click reports a join point, built
 * from the static part made once at class initialization, to the click monitor aspect. It then
 * dismisses the dialog and calls oosOperation with the activity captured at construction.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityOrderDetailV2$15
  implements View.OnClickListener
{
  // Static join point for onClick, reported to the click monitor aspect.
  private static JoinPoint.StaticPart clickJoinPoint = null;
  final ActivityOrderDetailV2 owner;
  final Dialog goodsListDialog;
  final Activity activity;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$15.class);
    // The signature built here has one View parameter, matching the single argument passed to
    // makeJP on each click.
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$15", "android.view.View", "v", "", "void"), 947);
  }

  ActivityOrderDetailV2$15(ActivityOrderDetailV2 owner, Dialog goodsListDialog, Activity activity)
  {
    this.owner = owner;
    this.goodsListDialog = goodsListDialog;
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      // This listener is passed as both this and target, and the view is the only argument.
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
      OnClickMonitor.aspectOf().onClickMonitor(joinPoint);
      // The dialog closes before oosOperation runs, so it is already gone if that call throws.
      this.goodsListDialog.dismiss();
      this.owner.oosOperation(this.activity);
    }
    catch (Throwable thrown)
    {
      // rethrow passes the original throwable through untouched and never returns. The throw
      // keyword exists only so the compiler sees the branch end.
      throw rethrow(thrown);
    }
  }

  // Rethrows the original throwable unchanged, checked or not.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
