/*
 * Click listener that first reports its own onClick to the click-monitor aspect as a join point.
 * Then, if the presenter currently holds an order, it asks the presenter's view to call that
 * order's supplier phone.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$4 implements View.OnClickListener {
    /**
     * The static initializer sets this once, before any instance exists, and every listener shares
     * it. Each click pairs it with this listener and the clicked view to build a new join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewOrderDetailPresenter presenter;

    NewOrderDetailPresenter$4(NewOrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        try {
            OnClickMonitor.aspectOf().onClickMonitor(Factory.makeJP(onClickStaticPart, this, this, view));
            // The order is read when the click happens, not when the listener is built, so a null
            // order reduces the click to the monitor call alone.
            if(this.presenter.order != null) {
                this.presenter.getView().makeCall(this.presenter.order.getSupplier_phone(), true);
            }
        } catch (Throwable throwable) {
            // The catch passes on anything thrown by the monitor or the view call, checked or not,
            // without wrapping it; sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    static {
        Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$4.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$4", "android.view.View", "v", "", "void"), 122);
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
