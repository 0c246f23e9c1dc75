/*
 * Dagger factory for AuthResultPresenter; both create and get build a new presenter with no
 * dependencies, so nothing is cached.
 */
package app.ocr.presenter;

import dagger.internal.Factory;

public final class AuthResultPresenterProvider implements Factory {

    public static AuthResultPresenter create() {
        return new AuthResultPresenter();
    }

    @Override
    public AuthResultPresenter get() {
        return create();
    }
}
