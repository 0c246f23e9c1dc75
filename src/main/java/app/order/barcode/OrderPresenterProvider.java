/*
 * Dagger Factory that hands out a new CodPayPresenter on each get. Both static creators also build
 * a fresh instance, so INSTANCE shares no presenter.
 */
package app.order.barcode;

import dagger.internal.Factory;

public final class OrderPresenterProvider implements Factory {
    public static final OrderPresenterProvider INSTANCE = new OrderPresenterProvider();

    public static CodPayPresenter create() {
        return new CodPayPresenter();
    }

    public static CodPayPresenter createPresenter() {
        return new CodPayPresenter();
    }

    @Override
    public CodPayPresenter get() {
        return createPresenter();
    }
}
