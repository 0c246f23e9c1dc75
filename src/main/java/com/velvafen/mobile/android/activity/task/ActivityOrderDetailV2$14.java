/*
 * Click listener for the goods list dialog's confirm action. It first reports the click to the
 * click monitor aspect through a join point built from the static part made at class
 * initialization. It then dismisses the dialog and calls confirmCargoList with the activity and
 * order captured at construction.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityOrderDetailV2$14
  implements View.OnClickListener
{
  // Static join point for onClick, reported to the click monitor aspect.
  private static JoinPoint.StaticPart clickJoinPoint = null;
  final ActivityOrderDetailV2 owner;
  final Dialog goodsListDialog;
  final Activity activity;
  final Order order;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$14.class);
    // The static part records onClick with a single View parameter, the shape of the join point
    // made on each click.
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$14", "android.view.View", "v", "", "void"), 939);
  }

  ActivityOrderDetailV2$14(ActivityOrderDetailV2 owner, Dialog goodsListDialog, Activity activity, Order order)
  {
    this.owner = owner;
    this.goodsListDialog = goodsListDialog;
    this.activity = activity;
    this.order = order;
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      // The listener is both this and target, and the clicked view is the only argument.
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
      OnClickMonitor.aspectOf().onClickMonitor(joinPoint);
      // Dismissing first means the dialog is closed even if confirmCargoList throws.
      this.goodsListDialog.dismiss();
      this.owner.confirmCargoList(this.activity, this.order);
    }
    catch (Throwable thrown)
    {
      // Any throwable, checked or not, leaves onClick unchanged through rethrow. The throw keyword
      // only marks this path as ending for the compiler.
      throw rethrow(thrown);
    }
  }

  // Rethrows the original throwable unchanged, checked or not.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
