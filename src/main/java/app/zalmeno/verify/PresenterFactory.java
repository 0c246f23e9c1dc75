/*
 * Supplies SecureVerifyLoginPresenter instances for injection, and every call to create or get
 * builds a new presenter, with none cached.
 */
package app.zalmeno.verify;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory {

    public static SecureVerifyLoginPresenter create() {
        return new SecureVerifyLoginPresenter();
    }

    @Override
    public SecureVerifyLoginPresenter get() {
        return create();
    }
}
