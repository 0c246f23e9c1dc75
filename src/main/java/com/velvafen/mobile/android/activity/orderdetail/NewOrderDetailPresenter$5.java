/*
 * Click listener that reports its onClick to the click-monitor aspect as a join point, then asks
 * the presenter's view to show the arrived dialog with a fixed drawable.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewOrderDetailPresenter presenter;

    NewOrderDetailPresenter$5(NewOrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        try {
            OnClickMonitor.aspectOf().onClickMonitor(Factory.makeJP(onClickStaticPart, this, this, view));
            // If the monitor call throws, this line never runs, and the throwable leaves onClick
            // unchanged through the catch below.
            this.presenter.getView().checkArrivedDialog(R.drawable.arrive_dialog_image);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static {
        // This runs once, when the class initializes and before any instance is created, so
        // onClick always finds the static part already set.
        Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$5.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$5", "android.view.View", "v", "", "void"), 132);
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
