package app.zalmeno.verify;

public final class PresenterFactory implements p.a.a {

    /**
     * Returns a new presenter on every call; instances are never shared.
     */
    public static SecureVerifyLoginPresenter create() {
        return new SecureVerifyLoginPresenter();
    }
}
