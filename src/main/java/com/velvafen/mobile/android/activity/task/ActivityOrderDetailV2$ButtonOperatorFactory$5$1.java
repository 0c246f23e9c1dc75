/*
 * Click listener behind the accept-and-pickup button. It notifies the click monitor, sets the
 * order's intent to 3, and shows the grab-order dialog. The actual accept is done by that dialog's
 * confirm handler. The listener keeps its owning operator so that it and the handler can reach the
 * screen through operator.factory.detail.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityOrderDetailV2$ButtonOperatorFactory$5$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ActivityOrderDetailV2$ButtonOperatorFactory$5 buttonOperator;

  static {
    ajc$preClinit();
  }

  // Static join point reported to the click monitor.
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$ButtonOperatorFactory$5$1.class);
    // Built once at class load; describes the public onClick(View) execution that is reported to
    // the monitor.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$5$1", "android.view.View", "v", "", "void"), 1355);
  }

  ActivityOrderDetailV2$ButtonOperatorFactory$5$1(ActivityOrderDetailV2$ButtonOperatorFactory$5 buttonOperator)
  {
    this.buttonOperator = buttonOperator;
  }

  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    // The monitor runs before the action; any Throwable it raises is rethrown wrapped in a
    // RuntimeException, which skips the rest of the click.
    try { OnClickMonitor.aspectOf().onClickMonitor(joinPoint); } catch (Throwable t) { throw new RuntimeException(t); }
    // Set before the dialog opens, so the same order object already carries this intent when the
    // confirm handler passes it to acceptAndFetch.
    this.buttonOperator.factory.detail.order.setJd_intent(3);
    // A fresh confirm handler wrapping this listener is created on every click.
    this.buttonOperator.factory.detail.dialogUtil.showGrabOrderDialog(this.buttonOperator.factory.detail.getActivity(), new ActivityOrderDetailV2$ButtonOperatorFactory$5$1$1(this));
  }
}
