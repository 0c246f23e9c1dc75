package app.ocr.presenter;

/**
 * Factory that returns a new LogoutPresenter on each call.
 */
public final class LogoutPresenterProvider implements p.a.a {

    public static LogoutPresenter create() {
        return new LogoutPresenter();
    }
}
