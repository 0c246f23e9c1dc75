/*
 * View contract for the transfer-code step: the countdown, the verification result and the no-time
 * state.
 */
package app.transfer.view;

import app.mvp.BaseView;

public interface VerificationView extends BaseView {

    void onVerifySuccess();

    void showNoRestTime();

    void showVerifyError();

    void showCountdown(int restTime);
}
