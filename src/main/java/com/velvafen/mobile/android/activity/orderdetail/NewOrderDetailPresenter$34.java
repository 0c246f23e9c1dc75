/*
 * Each tap is reported to the OnClickMonitor aspect, and then, if the presenter has an order
 * loaded, the view is asked to call the order's receiver phone with false as the second argument.
 * The null check is the only guard; the phone value itself is passed on unchecked.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$34 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final NewOrderDetailPresenter presenter;

   static {
      ajc$preClinit();
   }

   NewOrderDetailPresenter$34(NewOrderDetailPresenter presenter) {
      this.presenter = presenter;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$34.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$34", "android.view.View", "v", "", "void"), 370);
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         OnClickMonitor.aspectOf().onClickMonitor(point);
         // With no order loaded, the tap is still sent to the monitor, but nothing else happens.
         if (this.presenter.order != null) {
            // The receiver phone goes to makeCall as-is, so a null or empty number reaches the
            // view unchanged.
            this.presenter.getView().makeCall(this.presenter.order.getReceiver_phone(), false);
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   // rethrows any throwable unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      throw (T) throwable;
   }
}
