/*
 * Dagger factory whose create and get each build a new VirtualPhonePresenter.
 */
package app.order.barcode;

import dagger.internal.Factory;

public final class VirtualPhonePresenterFactory implements Factory {

  public static VirtualPhonePresenter create() {
    return new VirtualPhonePresenter();
  }

  @Override
  public VirtualPhonePresenter get() {
    return create();
  }
}
