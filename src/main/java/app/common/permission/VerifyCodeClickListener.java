/*
 * Handles the confirm tap in a sign dialog. After dropping repeated taps, it requires a selected
 * sign type. When the choices carry a verification with the send button shown, it also requires a
 * non-empty customer code and sends it with the order id to the order API, leaving
 * VerifyCodeCallback to finish on success. Without that verification step it finishes the choice
 * at once with whatever code OrderDialogs holds.
 */
package app.common.permission;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.velvafen.mobile.delivery.pojo.FinishChoices;
import com.velvafen.mobile.delivery.view.VerificationCodeView;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import app.mvp.BaseView;
import app.core.click.ClickGuard;
import app.net.api.ApiContainer;
import app.util3.EventParams;

public class VerifyCodeClickListener implements View.OnClickListener {
    public final FinishChoices choices;
    public final MultiDialogView dialog;
    public final long orderId;
    public final OrderDialogHandler.SignConfirmCallback confirmCallback;

    public final Activity activity;

    public final OrderDialogs orderDialogs;

    public final VerificationCodeView codeView;

    public VerifyCodeClickListener(OrderDialogs orderDialogs, FinishChoices finishChoices, long orderId, Activity activity, MultiDialogView multiDialogView, OrderDialogHandler.SignConfirmCallback signConfirmCallback, VerificationCodeView verificationCodeView) {
        this.orderDialogs = orderDialogs;
        this.choices = finishChoices;
        this.orderId = orderId;
        this.activity = activity;
        this.dialog = multiDialogView;
        this.confirmCallback = signConfirmCallback;
        this.codeView = verificationCodeView;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isRepeatClick(view)) {
            return;
        }
        // A negative selected index means no sign type was chosen; the tap stops here with a
        // prompt toast.
        if (OrderDialogs.getSelectedIndex(this.orderDialogs) < 0) {
            DDToast.showText("请选择签收类型");
            return;
        }
        // The send-button flag decides the path: when shown, an empty code is refused here and a
        // filled one is checked by the server in the next branch.
        if (this.choices.getVerification() != null && this.choices.getVerification().isShowSendBtn() && TextUtils.isEmpty(OrderDialogs.getVerifyCode(this.orderDialogs))) {
            DDToast.showText("请填写客户验证码");
        } else if (this.choices.getVerification() != null && this.choices.getVerification().isShowSendBtn()) {
            // The activity is cast to BaseView for subscribe, so it must implement that interface
            // or this tap throws ClassCastException.
            ApiContainer.getInstance().getOrderApi().verifyCode(EventParams.create().put("orderId", VerifyCodeClickListener.this.orderId).put("verification", OrderDialogs.getVerifyCode(VerifyCodeClickListener.this.orderDialogs)).getParams()).subscribe((BaseView) VerifyCodeClickListener.this.activity, new VerifyCodeCallback(this));
        } else {
            OrderDialogs.callFinishChoice(VerifyCodeClickListener.this.orderDialogs, VerifyCodeClickListener.this.choices, VerifyCodeClickListener.this.dialog, VerifyCodeClickListener.this.orderId, VerifyCodeClickListener.this.confirmCallback, OrderDialogs.getVerifyCode(VerifyCodeClickListener.this.orderDialogs));
        }
    }
}
