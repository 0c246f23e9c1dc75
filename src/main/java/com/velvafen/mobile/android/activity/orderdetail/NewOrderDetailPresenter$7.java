/*
 * Click listener that reports its onClick to the click-monitor aspect as a join point, then asks
 * the presenter's view to run remarkOrderFinish.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewOrderDetailPresenter presenter;

    NewOrderDetailPresenter$7(NewOrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        try {
            // Monitoring comes first, so every click is reported even when the view action below
            // then fails.
            OnClickMonitor.aspectOf().onClickMonitor(Factory.makeJP(onClickStaticPart, this, this, view));
            this.presenter.getView().remarkOrderFinish();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static {
        Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$7.class);
        // The static part describes a public void onClick(View) on this class and is reused for
        // every click on every instance.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$7", "android.view.View", "v", "", "void"), 146);
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
