/*
 * Confirm handler for the pickup dialog, which the confirm-pickup button shows when isJdDJOrder is
 * false for the order. It asks the shared OrderOperation to start dispatching the detail screen's
 * order. Its join point is reported to the dialog click monitor in a finally block, so tracing
 * runs whether dispatching succeeds or throws.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.DialogInterface;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;
import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ActivityOrderDetailV2$ButtonOperatorFactory$8$1$1 extends UiStandardDialog.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  /**
   * Enclosing click listener; its buttonOperator and factory lead to the detail screen.
   */
  final ActivityOrderDetailV2$ButtonOperatorFactory$8$1 clickListener;

  static {
    ajc$preClinit();
  }

  // Static join point reported to the dialog click monitor.
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$ButtonOperatorFactory$8$1$1.class);
    // Built once at class load; describes the public onClickDialog(DialogInterface, int)
    // execution.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickDialog", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$8$1$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 1441);
  }

  ActivityOrderDetailV2$ButtonOperatorFactory$8$1$1(ActivityOrderDetailV2$ButtonOperatorFactory$8$1 clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void onClickDialog(DialogInterface dialog, int which)
  {
    // The int which is boxed so it can be stored among the join point's arguments.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
    try
    {
      // Activity and order are read from the screen at confirm time, so dispatching uses whatever
      // order the screen holds when the user confirms.
      OrderOperation.getInstance().dispatching(this.clickListener.buttonOperator.factory.detail.getActivity(), this.clickListener.buttonOperator.factory.detail.order);
    }
    finally
    {
      // Runs on both normal return and exception, after dispatching.
      OnClickDialogMonitor.aspectOf().onTraceDialogClick(joinPoint);
    }
  }
}
