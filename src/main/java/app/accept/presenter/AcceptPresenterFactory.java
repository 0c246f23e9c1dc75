package app.accept.presenter;

import app.inject.Provider2;

public final class AcceptPresenterFactory implements Provider2 {

    /**
     * Each call builds a new presenter, not a shared one.
     */
    public static AcceptPresenter create() {
        return new AcceptPresenter();
    }
}
