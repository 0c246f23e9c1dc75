/*
 * Handles a tap on the confirm-delivery button of the order detail screen. Each tap first hands an
 * AspectJ join point to the shared OnClickMonitor aspect. It then either opens a finish-code
 * dialog, whose FinishCodeClickListener completes the order, or completes the order at once
 * through OrderOperation. The activity and order are read through the owner, factory and detail
 * activity chain at tap time, not captured at construction.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmDeliveryClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer before any instance exists; every tap reuses it to make
     * its join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ConfirmDeliveryOperator owner;

    ConfirmDeliveryClickListener(ConfirmDeliveryOperator confirmDeliveryOperator) {
        this.owner = confirmDeliveryOperator;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivityOrderDetailV2.java", ConfirmDeliveryClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$15$1", "android.view.View", "v", "", "void"), 1634);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnClickMonitor.aspectOf().onClickMonitor(point);
            // The order picks the path: when it needs a finish code, completion waits for the
            // dialog callback; otherwise finish runs now with true and an empty code.
            if (this.owner.outer.orderDetailActivity.order.needFinishCode()) {
                this.owner.outer.orderDetailActivity.dialogUtil.showFinishOrderDialog(this.owner.outer.orderDetailActivity.getActivity(), this.owner.outer.orderDetailActivity.order, new FinishCodeClickListener(this));
            } else {
                OrderOperation.getInstance().finish(this.owner.outer.orderDetailActivity.getActivity(), true, this.owner.outer.orderDetailActivity.order, null, "");
            }
        } catch (Throwable throwable) {
            // Anything thrown by the monitor or the action leaves onClick unchanged; if the
            // monitor throws, the action never runs.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
