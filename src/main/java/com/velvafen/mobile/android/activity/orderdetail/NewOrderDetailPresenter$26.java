/*
 * On every tap this listener hands a join point for its own onClick to the OnClickMonitor aspect,
 * then calls inputCodeAfterBuy on the presenter's view. The static part of that join point is
 * created once, in the class initializer, and only the per-click join point carrying the tapped
 * View is made fresh each time.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$26 implements View.OnClickListener {
   /**
    * Built by ajc$preClinit from the static block, so it is set before any instance can receive a
    * click.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final NewOrderDetailPresenter presenter;

   static {
      ajc$preClinit();
   }

   NewOrderDetailPresenter$26(NewOrderDetailPresenter presenter) {
      this.presenter = presenter;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$26.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$26", "android.view.View", "v", "", "void"), 286);
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         OnClickMonitor.aspectOf().onClickMonitor(point);
         this.presenter.getView().inputCodeAfterBuy();
      } catch (Throwable throwable) {
         // onClick cannot declare checked exceptions, so any failure from the monitor or the view
         // leaves this method unchanged through sneakyThrow.
         throw sneakyThrow(throwable);
      }
   }

   // rethrows any throwable unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      throw (T) throwable;
   }
}
