/*
 * Puts an InfoSubmitPresenter into ActivityJDAuthIDInfoCheck's public presenter field, which
 * IdInfoCheckHandler reads later.
 */
package app.user.jdauth.bind;

import com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthIDInfoCheck;

import app.ocr.presenter.InfoSubmitPresenter;

public final class IdInfoCheckBinder {
    public static void setPresenter(ActivityJDAuthIDInfoCheck target, InfoSubmitPresenter presenter) {
        target.presenter = presenter;
    }
}
