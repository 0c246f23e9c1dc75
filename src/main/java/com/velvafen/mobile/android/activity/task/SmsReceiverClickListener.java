/*
 * Starts the SMS-to-receiver flow. After the tap is reported to OnClickMonitor, it asks the detail
 * activity's API client for the current order's message list. The reply goes to
 * SmsTemplateCallback, which shows the templates and passes the choice on to
 * SmsTemplateClickListener. The tap itself only sends the request.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SmsReceiverClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final SmsReceiverOperator owner;

    SmsReceiverClickListener(SmsReceiverOperator smsReceiverOperator) {
        this.owner = smsReceiverOperator;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivityOrderDetailV2.java", SmsReceiverClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$13$1", "android.view.View", "v", "", "void"), 1565);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnClickMonitor.aspectOf().onClickMonitor(point);
            // The request carries the order's id; the callback is built with showProgress true and
            // keeps this listener, so later steps reach the same order.
            this.owner.outer.orderDetailActivity.dadaApiV1.v1_0().getMessegeList(this.owner.outer.orderDetailActivity.order.getId(), new SmsTemplateCallback(this, this.owner.outer.orderDetailActivity.getActivity(), true));
        } catch (Throwable throwable) {
            // If the monitor throws, no request is sent and the error propagates unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
