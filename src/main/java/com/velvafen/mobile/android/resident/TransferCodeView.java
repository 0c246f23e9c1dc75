package com.velvafen.mobile.android.resident;

/**
 * The transfer-code screen as its presenter sees it: the code input, the resend countdown and the
 * finished transfer.
 */
public interface TransferCodeView {

    void clearInput();

    void showTransferSuccess();

    void resetResendState();

    void startCountdown(int restTime);
}
