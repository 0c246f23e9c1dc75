package com.velvafen.mobile.android.activity.idcert;

/**
 * What the older ID check's result screen shows for the liveness outcome (CertResultPresenter).
 */
public interface CertResultView {
    void showResult(int errorId);

    void showAward(String name, String award);

    void hideAward();

    void showSuccess(String desc);

    void showFail(String msg);

    void showError(String msg);
}
