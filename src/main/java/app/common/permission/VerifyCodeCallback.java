/*
 * Handles the server's answer to a customer verification code check. On success it finishes the
 * sign-type choice through OrderDialogs.callFinishChoice, using the listener's stored state and
 * the code OrderDialogs holds at that moment. On an error or failure it runs the base handling,
 * then clears the code entry view.
 */
package app.common.permission;

import com.velvafen.basic.module.pojo.network.ApiResponse;

import app.net.subscriber.DadaApiSubscriber;

public class VerifyCodeCallback extends DadaApiSubscriber<String> {
    public final VerifyCodeClickListener clickListener;

    public VerifyCodeCallback(VerifyCodeClickListener codeClickListener) {
        this.clickListener = codeClickListener;
    }

    @Override
    public void onDadaSuccess(String str) {
        OrderDialogs.callFinishChoice(this.clickListener.orderDialogs, this.clickListener.choices, this.clickListener.dialog, this.clickListener.orderId, this.clickListener.confirmCallback, OrderDialogs.getVerifyCode(this.clickListener.orderDialogs));
    }

    @Override
    public void onDadaError(Throwable th) {
        super.onDadaError(th);
        this.clickListener.codeView.setEmpty();
    }
    @Override
    public void onDadaFailure(ApiResponse apiResponse) {
        super.onDadaFailure(apiResponse);
        this.clickListener.codeView.setEmpty();
    }
}
