package app.order.barcode;

import p.a.a;

/**
 * Factory that creates a new GoodsListPresenter on every call.
 */
public final class ManualScanPresenterFactory implements a {

  public static GoodsListPresenter create() {
    return new GoodsListPresenter();
  }
}
