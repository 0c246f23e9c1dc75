package com.velvafen.mobile.android.activity.dialog;

/**
 * The input code dialog as ResendCodePresenter sees it.
 */
public interface ResendCodeView {

    void startResendCountdown();

    void showCallDialog(String phone);

    void showVirtualNumDialog(String phone);
}
