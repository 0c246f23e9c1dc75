/*
 * On each click this listener passes a join point for its onClick to the OnClickMonitor aspect and
 * then calls makeFinish on the presenter's view. The onClick descriptor is a static field that the
 * static block fills once through ajc$preClinit. A new join point wrapping that descriptor and the
 * tapped View is made for each click.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$30 implements View.OnClickListener {
   /**
    * Shared, write-once descriptor of the onClick method execution that each click's join point is
    * built from.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final NewOrderDetailPresenter presenter;

   static {
      ajc$preClinit();
   }

   NewOrderDetailPresenter$30(NewOrderDetailPresenter presenter) {
      this.presenter = presenter;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$30.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$30", "android.view.View", "v", "", "void"), 322);
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         OnClickMonitor.aspectOf().onClickMonitor(point);
         this.presenter.getView().makeFinish();
      } catch (Throwable throwable) {
         // Any throwable from the monitor or from makeFinish is rethrown as-is, because onClick
         // has no throws clause.
         throw sneakyThrow(throwable);
      }
   }

   // rethrows any throwable unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      throw (T) throwable;
   }
}
