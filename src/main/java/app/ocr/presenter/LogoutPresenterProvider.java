/*
 * Dagger factory whose get delegates to create, returning a new LogoutPresenter on each call.
 */
package app.ocr.presenter;

import dagger.internal.Factory;

public final class LogoutPresenterProvider implements Factory {

    public static LogoutPresenter create() {
        return new LogoutPresenter();
    }

    @Override
    public LogoutPresenter get() {
        return create();
    }
}
