/*
 * Stores a LogoutPresenter in ActivityConfirmId's public presenter field for ConfirmIdHandler to
 * use later.
 */
package app.user.jdauth.bind;

import com.velvafen.mobile.delivery.user.jdauth.ActivityConfirmId;

import app.ocr.presenter.LogoutPresenter;

public final class ConfirmIdBinder {
    public static void setPresenter(ActivityConfirmId target, LogoutPresenter presenter) {
        target.presenter = presenter;
    }
}
