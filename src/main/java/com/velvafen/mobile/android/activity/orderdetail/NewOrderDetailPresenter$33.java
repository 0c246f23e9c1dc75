/*
 * A tap is reported to the OnClickMonitor aspect, and then the view is asked to open the order's
 * guide URL along with the order id and its current process action. After that, the listener
 * removes itself from the tapped view and installs presenter.originOperation2ClickListener
 * instead, so later taps on that view go to that listener rather than back to the guide.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$33 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final NewOrderDetailPresenter presenter;

   static {
      ajc$preClinit();
   }

   NewOrderDetailPresenter$33(NewOrderDetailPresenter presenter) {
      this.presenter = presenter;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$33.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$33", "android.view.View", "v", "", "void"), 361);
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         OnClickMonitor.aspectOf().onClickMonitor(point);
         // Both presenter.order and its getOrder_process_info() must be non-null here; otherwise a
         // NullPointerException leaves through the catch before the listener swap.
         this.presenter.getView().goGuideUrl(this.presenter.order.getOrder_guide_url(), this.presenter.order.getId(), this.presenter.order.getOrder_process_info().getCurrent_action());
         // The swap runs only after goGuideUrl returns, so if goGuideUrl throws, this listener
         // stays and the next tap tries the guide again.
         view.setOnClickListener(this.presenter.originOperation2ClickListener);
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
