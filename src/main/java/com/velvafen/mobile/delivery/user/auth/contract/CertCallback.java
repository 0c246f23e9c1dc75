package com.velvafen.mobile.delivery.user.auth.contract;

import app.mvp.BaseView;

/**
 * Outcomes of the liveness screen's face-verify calls. Each code is a string resource id that the
 * result screens read.
 */
public interface CertCallback extends BaseView {
    void onApiError(int code, String msg);

    void onUploadError(int code, String err);

    void onNetResult(boolean ocrCheck, int code);

    void onLoginError(int code, String msg);

    void onNetError(int code, String err);

    void onServiceError(int code, String err);

    void onCertFailure(int code, String message);

    void onIdCardConfirmed(String name, String idCard);
}
