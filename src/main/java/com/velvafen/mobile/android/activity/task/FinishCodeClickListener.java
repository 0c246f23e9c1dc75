/*
 * Receives the result of the finish-order dialog that ConfirmDeliveryClickListener opens when the
 * order needs a finish code. Either callback reports the call to OnClickMonitor and then ends in
 * OrderOperation.finish with the dialog's code. Activity and order are read through the confirm
 * listener's owner chain at call time.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FinishCodeClickListener implements IDialogUtil.OnFinishClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ConfirmDeliveryClickListener clickListener;

    FinishCodeClickListener(ConfirmDeliveryClickListener confirmDeliveryClickListener) {
        this.clickListener = confirmDeliveryClickListener;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivityOrderDetailV2.java", FinishCodeClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$15$1$1", "java.lang.String", "finishCode", "", "void"), 1640);
    }

    @Override
    public void onClick() {
        // The no-argument callback is routed to the string variant with an empty code, so both run
        // the monitor and the same finish call.
        onClick("");
    }

    @Override
    public void onClick(String finishCode) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, finishCode);
            OnClickMonitor.aspectOf().onClickMonitor(point);
            // Unlike the direct path in ConfirmDeliveryClickListener, this call passes false and
            // the given code; a null finishCode is forwarded as it is.
            OrderOperation.getInstance().finish(this.clickListener.owner.outer.orderDetailActivity.getActivity(), false, this.clickListener.owner.outer.orderDetailActivity.order, null, finishCode);
        } catch (Throwable throwable) {
            // A failure in the monitor or in finish propagates unchanged to the dialog that called
            // back.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
