/*
 * Handles the confirm click of the dialog that the accept-and-pickup button opens. It reaches the
 * order detail screen through the enclosing listener, then the operator, then the factory. It then
 * asks the shared OrderOperation to accept the order and fetch it, passing the order's overtime
 * allowance. The join point is reported to the dialog click monitor in a finally block, so tracing
 * happens even when the accept call throws.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.DialogInterface;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;
import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ActivityOrderDetailV2$ButtonOperatorFactory$5$1$1 extends UiStandardDialog.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  /**
   * Enclosing click listener, kept only as the route back to the detail screen.
   */
  final ActivityOrderDetailV2$ButtonOperatorFactory$5$1 clickListener;

  static {
    ajc$preClinit();
  }

  // Static join point reported to the dialog click monitor.
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$ButtonOperatorFactory$5$1$1.class);
    // Built once at class load by the static block, before any instance exists; it describes the
    // public onClickDialog(DialogInterface, int) execution.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickDialog", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$5$1$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 1359);
  }

  ActivityOrderDetailV2$ButtonOperatorFactory$5$1$1(ActivityOrderDetailV2$ButtonOperatorFactory$5$1 clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void onClickDialog(DialogInterface dialog, int which)
  {
    // The int which is boxed so it can sit among the join point's Object arguments.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
    try
    {
      // A null order on the screen would throw here, before acceptAndFetch is reached.
      ActivityOrderDetailV2 detail = this.clickListener.buttonOperator.factory.detail;
      OrderOperation.getInstance().acceptAndFetch(detail.getActivity(), detail.order, null, detail.order.getTask_order_over_time_allowance());
    }
    finally
    {
      // Unlike the view click listeners, this monitor is told after the action, and it is told on
      // both success and failure.
      OnClickDialogMonitor.aspectOf().onTraceDialogClick(joinPoint);
    }
  }
}
