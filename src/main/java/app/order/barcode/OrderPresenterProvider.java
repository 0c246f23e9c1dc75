package app.order.barcode;

import p.a.a;

/**
 * Each create call and each get call returns a new presenter; none is shared.
 */
public final class OrderPresenterProvider implements a {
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
