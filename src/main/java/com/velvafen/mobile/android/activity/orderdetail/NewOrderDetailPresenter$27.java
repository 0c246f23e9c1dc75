/*
 * A click on the bound view is reported to the OnClickMonitor aspect, and the listener then calls
 * carloadLuggage on the presenter's current view. The descriptor of the onClick execution is a
 * static shared by every instance. It is filled once during class initialisation, while the tapped
 * View and this listener go into a new join point on each call.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$27 implements View.OnClickListener {
   /**
    * Holds the method-execution descriptor for onClick that Factory.makeJP combines with each
    * click's arguments.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final NewOrderDetailPresenter presenter;

   static {
      ajc$preClinit();
   }

   NewOrderDetailPresenter$27(NewOrderDetailPresenter presenter) {
      this.presenter = presenter;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$27.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$27", "android.view.View", "v", "", "void"), 296);
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         OnClickMonitor.aspectOf().onClickMonitor(point);
         // getView() is called at tap time rather than cached, so the listener reaches whichever
         // view the presenter holds when the click happens.
         this.presenter.getView().carloadLuggage();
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
