/*
 * Supplies AcceptPresenter instances for injection; get and the static create each return a new
 * presenter with nothing set.
 */
package app.accept.presenter;

import javax.inject.Provider;

public final class AcceptPresenterFactory implements Provider<AcceptPresenter> {

    @Override
    public AcceptPresenter get() {
        return create();
    }

    public static AcceptPresenter create() {
        return new AcceptPresenter();
    }
}
