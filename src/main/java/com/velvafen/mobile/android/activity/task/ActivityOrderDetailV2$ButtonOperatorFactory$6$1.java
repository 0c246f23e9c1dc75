/*
 * Click listener behind the contact-shipper button. After notifying the click monitor, it dials
 * the order's supplier phone through the detail screen. It then asks the screen whether the
 * supplier still needs calling. If so, it stores call state 2 for the order in DBInstance and
 * calls updateBottom.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityOrderDetailV2$ButtonOperatorFactory$6$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ActivityOrderDetailV2$ButtonOperatorFactory$6 buttonOperator;

  static {
    ajc$preClinit();
  }

  // Static join point reported to the click monitor.
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$ButtonOperatorFactory$6$1.class);
    // Built once at class load; describes the public onClick(View) execution that is reported to
    // the monitor.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$6$1", "android.view.View", "v", "", "void"), 1385);
  }

  ActivityOrderDetailV2$ButtonOperatorFactory$6$1(ActivityOrderDetailV2$ButtonOperatorFactory$6 buttonOperator)
  {
    this.buttonOperator = buttonOperator;
  }

  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    // A Throwable from the monitor is rethrown wrapped, so neither the call nor the state update
    // below happens.
    try { OnClickMonitor.aspectOf().onClickMonitor(joinPoint); } catch (Throwable t) { throw new RuntimeException(t); }
    // Only the dial is guarded by the null check; needCallSuppiler below is asked even when the
    // order is null.
    if (this.buttonOperator.factory.detail.order != null)
      this.buttonOperator.factory.detail.makeCall(this.buttonOperator.factory.detail.order.getSupplier_phone(), true);
    if (this.buttonOperator.factory.detail.needCallSuppiler())
    {
      // Storing comes before updateBottom, so the refresh runs after the new call state is saved.
      DBInstance.setSameCityOrderCallInfo(this.buttonOperator.factory.detail.order, 2);
      this.buttonOperator.factory.detail.updateBottom();
    }
  }
}
