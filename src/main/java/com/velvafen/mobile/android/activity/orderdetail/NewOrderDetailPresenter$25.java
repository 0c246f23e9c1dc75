/*
 * Each tap is first reported to the OnClickMonitor aspect, and then the presenter's view is asked
 * to run takePhotoAfterBuy. The join-point descriptor that describes this onClick is built once,
 * when the class is initialised, and is reused for every tap. The listener keeps the presenter it
 * was created with and reads its view again on each click.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$25 implements View.OnClickListener {
   /**
    * Stays null until the static initializer runs ajc$preClinit, and is never reassigned after
    * that.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final NewOrderDetailPresenter presenter;

   static {
      ajc$preClinit();
   }

   NewOrderDetailPresenter$25(NewOrderDetailPresenter presenter) {
      this.presenter = presenter;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$25.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$25", "android.view.View", "v", "", "void"), 279);
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         // The monitor call comes before the view call, so the monitor sees the tap even if
         // takePhotoAfterBuy then throws.
         OnClickMonitor.aspectOf().onClickMonitor(point);
         this.presenter.getView().takePhotoAfterBuy();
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
