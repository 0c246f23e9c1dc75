/*
 * A tap is reported to the OnClickMonitor aspect, and then the arrive-pay value is requested from
 * iDadaApiV1 for the presenter's current order. The request runs through RxSchedulers.io_main with
 * the view, is tied to the view's lifetime by bindAutoDisposable, and is delivered to
 * NewOrderDetailPresenter$31$1. That subscriber hands the parsed payment to the view.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$31 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final NewOrderDetailPresenter presenter;

   static {
      ajc$preClinit();
   }

   NewOrderDetailPresenter$31(NewOrderDetailPresenter presenter) {
      this.presenter = presenter;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$31.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$31", "android.view.View", "v", "", "void"), 330);
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         OnClickMonitor.aspectOf().onClickMonitor(point);
         // presenter.order is read at tap time without a null check, so a tap with no order loaded
         // throws NullPointerException, which the catch rethrows.
         this.presenter.iDadaApiV1.getArrivePayValue(this.presenter.order.getId()).compose(RxSchedulers.io_main(this.presenter.getView(), true)).as(this.presenter.getView().bindAutoDisposable()).subscribe(new NewOrderDetailPresenter$31$1(this, this.presenter.getView()));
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
