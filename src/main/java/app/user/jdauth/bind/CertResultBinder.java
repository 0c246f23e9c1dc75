/*
 * Stores the AuthResultPresenter in ActivityCertResult's public presenter field. CertResultHandler
 * reads that field, so this must run before it.
 */
package app.user.jdauth.bind;

import com.velvafen.mobile.delivery.user.jdauth.ActivityCertResult;

import app.ocr.presenter.AuthResultPresenter;

public final class CertResultBinder {

    public static void setPresenter(ActivityCertResult target, AuthResultPresenter presenter) {
        target.presenter = presenter;
    }

}
