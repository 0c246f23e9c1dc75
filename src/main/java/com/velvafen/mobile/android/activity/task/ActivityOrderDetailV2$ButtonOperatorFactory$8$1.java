/*
 * Click listener behind the confirm-pickup button, which takes one of two paths. If isJdDJOrder is
 * false for the order, it opens the pickup dialog, whose confirm handler starts dispatching. If it
 * is true, it shows the cargo list straight away. The click monitor is notified first on either
 * path.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityOrderDetailV2$ButtonOperatorFactory$8$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ActivityOrderDetailV2$ButtonOperatorFactory$8 buttonOperator;

  static {
    ajc$preClinit();
  }

  // Static join point reported to the click monitor.
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$ButtonOperatorFactory$8$1.class);
    // Built once at class load; describes the public onClick(View) execution that is reported to
    // the monitor.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$8$1", "android.view.View", "v", "", "void"), 1437);
  }

  ActivityOrderDetailV2$ButtonOperatorFactory$8$1(ActivityOrderDetailV2$ButtonOperatorFactory$8 buttonOperator)
  {
    this.buttonOperator = buttonOperator;
  }

  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    // A Throwable from the monitor is rethrown wrapped, so neither path runs.
    try { OnClickMonitor.aspectOf().onClickMonitor(joinPoint); } catch (Throwable t) { throw new RuntimeException(t); }
    ActivityOrderDetailV2 detail = this.buttonOperator.factory.detail;
    // The order must be non-null here, since isJdDJOrder is called on it without a check.
    if (!detail.order.isJdDJOrder())
    {
      // The dialog receives a method reference to a freshly created handler's onClickDialog rather
      // than the handler object itself.
      detail.dialogUtil.showPickupOrderDialog(detail.getActivity(), new ActivityOrderDetailV2$ButtonOperatorFactory$8$1$1(this)::onClickDialog);
      // Returning keeps the cargo list from also being shown after the dialog opens.
      return;
    }
    detail.showCargoList(detail.getActivity(), detail.order);
  }
}
