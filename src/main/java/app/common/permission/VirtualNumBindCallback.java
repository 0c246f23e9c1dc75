/*
 * Result handler for the notify-call request sent by VirtualNumClickListener. Whatever the outcome
 * it dials the listener's callee phone and runs its onFinish; only on success does it first mark
 * the order as called when markCalled is set.
 */
package app.common.permission;

import app.net.subscriber.DadaProgressSubscriber;
import com.velvafen.basic.module.pojo.network.ApiResponse;

import app.delivery.process.DeliveryProcessManager;
import app.mvp.BaseView;

public class VirtualNumBindCallback extends DadaProgressSubscriber {
    public final VirtualNumClickListener clickListener;

    public VirtualNumBindCallback(VirtualNumClickListener clickListener, BaseView baseView) {
        super(baseView);
        this.clickListener = clickListener;
    }

    /**
     * Dialling before the base error handling means a failed notification never stops the call.
     */
    @Override
    public void onDadaError(Throwable exception) {
        PhoneHelper.dialPhone(clickListener.activity, clickListener.calleePhone);
        clickListener.onFinish.run();
        super.onDadaError(exception);
    }

    @Override
    public void onDadaFailure(ApiResponse response) {
        PhoneHelper.dialPhone(clickListener.activity, clickListener.calleePhone);
        clickListener.onFinish.run();
        super.onDadaFailure(response);
    }

    /**
     * The base success handler is not called here.
     */
    @Override
    public void onDadaSuccess(Object data) {
        if (clickListener.markCalled) {
            DeliveryProcessManager.getInstance().markCalledBeforeFinish(clickListener.orderId);
        }
        PhoneHelper.dialPhone(clickListener.activity, clickListener.calleePhone);
        clickListener.onFinish.run();
    }
}
