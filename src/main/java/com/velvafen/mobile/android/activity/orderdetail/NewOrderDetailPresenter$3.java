/*
 * A tap on the bound view is reported to the OnClickMonitor aspect, and then acceptOrder is called
 * on the presenter's view. The join-point descriptor for onClick is made once, in static
 * initialisation, and reused for every click. The only per-instance state is the presenter passed
 * to the constructor.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$3 implements View.OnClickListener {
   /**
    * Stays null only until the static block runs; every onClick call reads it after that point.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final NewOrderDetailPresenter presenter;

   static {
      ajc$preClinit();
   }

   NewOrderDetailPresenter$3(NewOrderDetailPresenter presenter) {
      this.presenter = presenter;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$3.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$3", "android.view.View", "v", "", "void"), 114);
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         OnClickMonitor.aspectOf().onClickMonitor(point);
         // Runs after the monitor call, so a failure inside acceptOrder still happens after the
         // tap has been reported.
         this.presenter.getView().acceptOrder();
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
