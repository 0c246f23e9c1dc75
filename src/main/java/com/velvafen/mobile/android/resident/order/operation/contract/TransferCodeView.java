package com.velvafen.mobile.android.resident.order.operation.contract;

/**
 * What TransferCodePresenter asks of the transfer-code screen.
 */
public interface TransferCodeView {

    /** A wrong code: the input is cleared for another try. */
    void onCloseClicked2();

    /** The order has been handed over. */
    void onCloseClicked();

    /** The code may be sent again now. */
    void onBackClicked();

    /** The code may be sent again after this many seconds. */
    void startResendCountdown(int resendThreshold);
}
