package com.velvafen.mobile.android.activity.dialog;

import android.app.Activity;

import com.velvafen.mobile.android.server.IDadaApiV2;

/**
 * Asks again for an order's receipt code: by SMS (createIfNotExist 1 makes the code when the order
 * has none yet) and then starts the resend countdown; by voice through the same resend call (the
 * older API has no voice form for receipt codes); from the sender, by offering to call them.
 */
public class ResendCodePresenter {
    private final ResendCodeView view;
    private final IDadaApiV2 dadaApiV2;
    private final Activity activity;

    public ResendCodePresenter(ResendCodeView view, IDadaApiV2 dadaApiV2, Activity activity) {
        this.view = view;
        this.dadaApiV2 = dadaApiV2;
        this.activity = activity;
    }

    public void requestSmsCode(long orderId, int createIfNotExist) {
        dadaApiV2.reSendRecieveCode(orderId, createIfNotExist, activity, true);
        view.startResendCountdown();
    }

    public void requestVoiceCode(long orderId) {
        dadaApiV2.reSendRecieveCode(orderId, 0, activity, true);
        view.startResendCountdown();
    }

    public void requestSenderCode(long orderId, String senderPhone) {
        view.showCallDialog(senderPhone);
    }
}
