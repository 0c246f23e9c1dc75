/*
 * A tap first goes to the OnClickMonitor aspect as a join point and then becomes a call to
 * carloadTransfer on the presenter's view. ajc$preClinit runs once from the static block and
 * stores the onClick descriptor. Each click only wraps that descriptor together with this listener
 * and the tapped View.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$28 implements View.OnClickListener {
   /**
    * Class-wide and written once during static initialisation, so every listener of this class
    * shares one descriptor.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final NewOrderDetailPresenter presenter;

   static {
      ajc$preClinit();
   }

   NewOrderDetailPresenter$28(NewOrderDetailPresenter presenter) {
      this.presenter = presenter;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$28.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$28", "android.view.View", "v", "", "void"), 306);
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         OnClickMonitor.aspectOf().onClickMonitor(point);
         this.presenter.getView().carloadTransfer();
      } catch (Throwable throwable) {
         // Whatever the monitor or carloadTransfer throws is passed through sneakyThrow unchanged,
         // because onClick may not declare checked exceptions.
         throw sneakyThrow(throwable);
      }
   }

   // rethrows any throwable unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      throw (T) throwable;
   }
}
