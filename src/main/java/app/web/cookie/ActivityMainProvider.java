package app.web.cookie;

import p.a.a;

/**
 * Factory that returns a new MainPresenter on every call, with no caching.
 */
public final class ActivityMainProvider implements a {

    public static MainPresenter create() {
        return new MainPresenter();
    }
}
