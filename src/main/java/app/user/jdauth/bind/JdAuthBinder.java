/*
 * Injects a FaceVerifyPresenter into ActivityJdAuth's jdAuthPresenter field, the field that
 * JdAuthHandler reads.
 */
package app.user.jdauth.bind;

import com.velvafen.mobile.delivery.user.jdauth.ActivityJdAuth;

import app.ocr.presenter.FaceVerifyPresenter;

public final class JdAuthBinder {
    public static void setPresenter(ActivityJdAuth target, FaceVerifyPresenter presenter) {
        target.jdAuthPresenter = presenter;
    }
}
