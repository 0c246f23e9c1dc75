/*
 * Factory that builds a brand-new MainPresenter on every get call, with no caching.
 */
package app.web.cookie;

import dagger.internal.Factory;

public final class ActivityMainProvider implements Factory {

    public static MainPresenter create() {
        return new MainPresenter();
    }

    @Override
    public MainPresenter get() {
        return create();
    }
}
