/*
 * Dagger factory whose create and get each build a new GoodsListPresenter.
 */
package app.order.barcode;

import dagger.internal.Factory;

public final class ManualScanPresenterFactory implements Factory {

  public static GoodsListPresenter create() {
    return new GoodsListPresenter();
  }

  @Override
  public GoodsListPresenter get() {
    return create();
  }
}
