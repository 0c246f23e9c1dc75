/*
 * Reports each click to the OnClickMonitor aspect, then calls takeGoodsPhoto on the view of the
 * presenter given to the constructor. The static join point description is built once at class
 * load, and each click wraps it in a new JoinPoint holding this listener and the clicked view.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$11 implements View.OnClickListener {
   /**
    * Shared by every instance and every click; assigned only in the static block below.
    */
   private static JoinPoint.StaticPart tjp = null;
   final NewOrderDetailPresenter presenter;

   // join point describing onClick, reported to the click monitor
   static {
      Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$11.class);
      tjp = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick",
            "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$11", "android.view.View", "v", "",
            "void"), 178);
   }

   NewOrderDetailPresenter$11(NewOrderDetailPresenter presenter) {
      this.presenter = presenter;
   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(tjp, this, this, view);
         // Runs before the view action, so a throw here skips takeGoodsPhoto, while the click is
         // still reported if takeGoodsPhoto itself fails.
         OnClickMonitor.aspectOf().onClickMonitor(joinPoint);
         this.presenter.getView().takeGoodsPhoto();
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
