/*
 * Click listener that reports its onClick to the click-monitor aspect as a join point, then asks
 * the presenter's view to continue with goOnAcceptOrder.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewOrderDetailPresenter presenter;

    NewOrderDetailPresenter$8(NewOrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        try {
            // The join point carries this listener as both this and target, and the clicked view
            // as its only argument.
            OnClickMonitor.aspectOf().onClickMonitor(Factory.makeJP(onClickStaticPart, this, this, view));
            // The view is looked up through getView on each click rather than stored, so the
            // listener follows whatever view the presenter holds at that moment.
            this.presenter.getView().goOnAcceptOrder();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static {
        Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$8.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$8", "android.view.View", "v", "", "void"), 154);
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
