package app.ocr.presenter;

/**
 * Factory that returns a new AuthResultPresenter on each call.
 */
public final class AuthResultPresenterProvider implements p.a.a {

    public static AuthResultPresenter create() {
        return new AuthResultPresenter();
    }
}
