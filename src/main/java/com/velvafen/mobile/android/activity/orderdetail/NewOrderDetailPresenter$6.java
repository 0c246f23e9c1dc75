/*
 * Click listener that reports its onClick to the click-monitor aspect as a join point, then opens
 * the view's arrived dialog, this time with an invoice-request drawable.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOrderDetailPresenter$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewOrderDetailPresenter presenter;

    NewOrderDetailPresenter$6(NewOrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        try {
            OnClickMonitor.aspectOf().onClickMonitor(Factory.makeJP(onClickStaticPart, this, this, view));
            // The dialog call is the same as in the other arrived-dialog listener, and only the
            // drawable id differs. The id must be a drawable resource, as @DrawableRes on the view
            // method marks.
            this.presenter.getView().checkArrivedDialog(R.drawable.icon_ask_for_invoice);
        } catch (Throwable throwable) {
            // The throw keyword lets the compiler see that this branch ends, because sneakyThrow
            // rethrows and never returns.
            throw sneakyThrow(throwable);
        }
    }

    static {
        Factory factory = new Factory("NewOrderDetailPresenter.java", NewOrderDetailPresenter$6.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter$6", "android.view.View", "v", "", "void"), 139);
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
