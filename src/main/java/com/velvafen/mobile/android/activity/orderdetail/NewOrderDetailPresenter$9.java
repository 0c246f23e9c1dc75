/*
 * Click listener that reports its onClick to the click-monitor aspect as a join point, then asks
 * the presenter's view to open viewMyMission.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$9 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewOrderDetailPresenter presenter;

    NewOrderDetailPresenter$9(NewOrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        try {
            // If the aspect lookup or the monitor call throws, viewMyMission is skipped and the
            // throwable propagates through the catch as it is.
            OnClickMonitor.aspectOf().onClickMonitor(Factory.makeJP(onClickStaticPart, this, this, view));
            this.presenter.getView().viewMyMission();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static {
        Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$9.class);
        // The signature here names this class, so the monitor can tell this listener's clicks
        // apart from those of its sibling listeners.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$9", "android.view.View", "v", "", "void"), 162);
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
